// Stand-in for CountryCodePicker (com.hbb20:ccp, not served): shows the selected country's calling code
// (+1 until one is chosen); the registration screen reads it. The device's country is not looked up.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountryCodePicker extends TextView {
    private String selectedCountryCode = "1";

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+" + selectedCountryCode);
    }

    public void setCountryForPhoneCode(int countryCode) {
        selectedCountryCode = String.valueOf(countryCode);
        setText("+" + selectedCountryCode);
    }

    public String getSelectedCountryCode() {
        return selectedCountryCode;
    }
}
