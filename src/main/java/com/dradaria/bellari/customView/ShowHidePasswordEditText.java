package com.dradaria.bellari.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password field that starts hidden. A "SHOW" / "HIDE" label is drawn at its right-hand end, and
 * a tap on that label (at least 48dp wide) switches between hidden and plain text. The text
 * itself, setError, setText and focus work as in any EditText.
 */
public class ShowHidePasswordEditText extends AppCompatEditText {
    private static final String LABEL_SHOW = "SHOW";
    private static final String LABEL_HIDE = "HIDE";

    private boolean passwordShown;
    /**
     * True while a touch that began on the label is in progress, so the whole gesture is kept
     * away from the text selection handling.
     */
    private boolean toggleTouched;
    private int toggleWidth;
    private Paint labelPaint;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A password input type switches the font to monospace; the layout's font is kept.
        Typeface typeface = getTypeface();
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTypeface(typeface);
        setTransformationMethod(PasswordTransformationMethod.getInstance());

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(getTextSize() * 0.8f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);

        float density = getResources().getDisplayMetrics().density;
        int labelWidth = (int) Math.max(labelPaint.measureText(LABEL_SHOW), labelPaint.measureText(LABEL_HIDE));
        toggleWidth = Math.max((int) (48 * density), labelWidth + (int) (16 * density));
    }

    /**
     * Reserves room for the label after the text, so typed text never runs under it. An error
     * icon from setError stays at the far right, after the label.
     */
    @Override
    public int getCompoundPaddingRight() {
        return super.getCompoundPaddingRight() + toggleWidth;
    }

    private float getToggleLeft() {
        return getWidth() - super.getCompoundPaddingRight() - toggleWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        labelPaint.setColor(getCurrentTextColor());
        float centerX = getScrollX() + getToggleLeft() + toggleWidth / 2f;
        float centerY = getScrollY() + (getCompoundPaddingTop() + getHeight() - getCompoundPaddingBottom()) / 2f
                - (labelPaint.descent() + labelPaint.ascent()) / 2f;
        canvas.drawText(passwordShown ? LABEL_HIDE : LABEL_SHOW, centerX, centerY, labelPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = getToggleLeft();
        boolean onToggle = event.getX() >= left && event.getX() <= left + toggleWidth;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                toggleTouched = onToggle && isEnabled();
                if (toggleTouched) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (toggleTouched) {
                    toggleTouched = false;
                    if (onToggle) {
                        togglePasswordVisibility();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (toggleTouched) {
                    toggleTouched = false;
                    return true;
                }
                break;
            default:
                if (toggleTouched) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Switches between dots and plain text, keeping the cursor where it was.
     */
    private void togglePasswordVisibility() {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        passwordShown = !passwordShown;
        if (passwordShown) {
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (selectionStart >= 0 && selectionEnd >= 0) {
            setSelection(selectionStart, selectionEnd);
        }
        invalidate();
    }
}
