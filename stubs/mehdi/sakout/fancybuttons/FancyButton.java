// Stand-in for FancyButton (com.github.medyo:fancybuttons, not served): a rounded button with a text, a
// background colour (dark grey until one is set) and a border; its white text comes from android:text in a layout.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    private int borderColor = Color.TRANSPARENT;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        textView = new TextView(context);
        textView.setDuplicateParentStateEnabled(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Only android:text is read from the layout here, so any fb_ attributes such as fb_text,
        // fb_defaultColor or fb_radius are ignored, unlike the library, which styles the button
        // from them.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding, 2 * padding, padding);
        background.setCornerRadius(padding);
        background.setColor(Color.DKGRAY);
        setBackground(background);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        background.setStroke(Math.round(getResources().getDisplayMetrics().density), borderColor);
        setBackground(background);
    }
}
