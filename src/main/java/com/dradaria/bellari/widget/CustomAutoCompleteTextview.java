package com.dradaria.bellari.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Autocomplete field of the trip filter dialogs. The text of a picked suggestion comes from the
 * adapter's filter.
 */
public class CustomAutoCompleteTextview extends AppCompatAutoCompleteTextView {

    public CustomAutoCompleteTextview(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
