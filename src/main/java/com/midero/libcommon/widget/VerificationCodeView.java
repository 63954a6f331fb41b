/*
 * A numeric EditText limited to CODE_LENGTH characters that draws its own row of square outlines
 * with one digit centred in each; onDraw does not call super, so the normal text drawing is
 * replaced. When a listener is set, each text change goes to it: onComplete when the length
 * reaches CODE_LENGTH, onTextChange otherwise, including an empty field.
 */
package com.midero.libcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Takes a code of CODE_LENGTH digits, drawn one per box. The listener hears every change and,
 * instead of it, completion once all digits are in.
 */
public class VerificationCodeView extends AppCompatEditText {

    private static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onComplete(String code);

        void onTextChange(String code);
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input beyond CODE_LENGTH is dropped, so onComplete fires on reaching the full length,
        // and a later deletion goes back to onTextChange.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        // The outline is one dp thick.
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.GRAY);
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener == null) {
            return;
        }
        if (text.length() == CODE_LENGTH) {
            listener.onComplete(text.toString());
        } else {
            listener.onTextChange(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into CODE_LENGTH cells, and each box side is 80% of the smaller of
        // cell width and view height: a 600 × 120 view gives cells of 100, boxes of 80 and a top
        // of 20.
        float cell = getWidth() / (float) CODE_LENGTH;
        float side = Math.min(cell, getHeight()) * 0.8f;
        float top = (getHeight() - side) / 2;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This centres the glyphs vertically: ascent is negative, so subtracting half of descent
        // plus ascent puts the baseline half a glyph height below the middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        CharSequence code = getText();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float centerX = cell * i + cell / 2;
            canvas.drawRect(centerX - side / 2, top, centerX + side / 2, top + side, boxPaint);
            if (i < code.length()) {
                canvas.drawText(code, i, i + 1, centerX, baseline, textPaint);
            }
        }
    }
}
