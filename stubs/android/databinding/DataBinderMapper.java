// Stand-in for the data-binding runtime's DataBinderMapper (com.android.databinding:library, not served):
// the app's generated mapper (here com.elvoria.messenger.DataBinderMapperImpl) turns a layout into its binding.
package android.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
