/*
 * Shows a numeric input, capped at LENGTH digits, as a row of bordered boxes, with one dot per
 * digit typed instead of the text itself. A text watcher hands the whole password to the listener
 * whenever the text reaches LENGTH digits.
 */
package com.app.sportydy.custom.view.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A numeric password field drawn as a row of boxes with a dot for each digit typed. When the last
 * box is filled, the listener gets the password.
 */
public class PasswordEditText extends AppCompatEditText {
    public interface PasswordFullListener {
        void passwordFull(String password);
    }

    /**
     * Sets both the input cap and the number of boxes drawn.
     */
    static final int LENGTH = 6;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private PasswordFullListener listener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps the text at LENGTH or fewer characters, so the watcher's
        // equality test is the only full case.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        float density = context.getResources().getDisplayMetrics().density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(density);
        border.setColor(0xFFCCCCCC);
        dot.setColor(0xFF333333);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each change that leaves exactly LENGTH digits; nothing happens while no
                // listener is set.
                if (s.length() == LENGTH && listener != null) listener.passwordFull(s.toString());
            }
        });
    }

    public void setPasswordFullListener(PasswordFullListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only boxes and dots show. In a 600×100 px view each box
        // is 100 px wide and inset 2 px, so box 1 spans 102–198, and dots have radius 12.5.
        float w = (float) getWidth() / LENGTH, h = getHeight();
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            box.set(i * w + 2, 2, (i + 1) * w - 2, h - 2);
            canvas.drawRect(box, border);
            if (i < typed) canvas.drawCircle(box.centerX(), box.centerY(), Math.min(w, h) / 8, dot);
        }
    }
}
