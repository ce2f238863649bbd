// Stand-in for goodiebag's Pinview (no registry serves it): a row of 6 single-digit number
// boxes; typing a digit moves focus to the next box. getValue() is the digits typed, in order.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Pinview extends LinearLayout {
    private static final int LENGTH = 6;

    private final EditText[] boxes = new EditText[LENGTH];

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int width = Math.round(40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            final int next = i + 1;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && next < LENGTH && box.hasFocus()) {
                        boxes[next].requestFocus();
                    }
                }
            });
            boxes[i] = box;
            addView(box, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The digits typed so far, concatenated. */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText box : boxes) {
            value.append(box.getText());
        }
        return value.toString();
    }

    /** Fills the boxes with the first 6 characters of value, one per box; the rest are cleared. */
    public void setValue(String value) {
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(value != null && i < value.length() ? String.valueOf(value.charAt(i)) : "");
        }
    }
}
