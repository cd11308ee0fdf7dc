// Stand-in for the data-binding runtime's DataBindingComponent (com.android.databinding:library, not served).
// The real toolchain generates it per app to hold instance binding adapters; this app has none.
package android.databinding;

public interface DataBindingComponent {
}
