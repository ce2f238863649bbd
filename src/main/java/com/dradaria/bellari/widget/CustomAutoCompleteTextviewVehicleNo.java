package com.dradaria.bellari.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vehicle-number autocomplete field. It extends CustomAutoCompleteTextview because the same view
 * id is cast to either class.
 */
public class CustomAutoCompleteTextviewVehicleNo extends CustomAutoCompleteTextview {

    public CustomAutoCompleteTextviewVehicleNo(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextviewVehicleNo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteTextviewVehicleNo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
