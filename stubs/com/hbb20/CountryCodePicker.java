// Stand-in for CountryCodePicker (com.hbb20:ccp, not served): shows the selected country code, the
// device's country by default. The code only places it in a layout.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountryCodePicker extends TextView {
    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(Locale.getDefault().getCountry());
    }
}
