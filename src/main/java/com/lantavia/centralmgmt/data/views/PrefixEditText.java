/*
 * Text field that paints a coloured prefix string in front of its text. onMeasure records the
 * prefix's pixel bounds, getCompoundPaddingLeft widens the left padding by that width plus two
 * spaces so typed text starts after it, and onDraw paints the prefix into that gap.
 */
package com.lantavia.centralmgmt.data.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PrefixEditText extends AppCompatEditText {

    private String prefix;
    private int prefixColor;
    private final Rect prefixBounds = new Rect();

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect only on the next measure pass, because the prefix width used for padding is
     * recomputed in onMeasure.
     */
    public void setPrefix(String prefix, int color) {
        this.prefix = prefix;
        this.prefixColor = color;
    }

    @Override
    public int getCompoundPaddingLeft() {
        return super.getCompoundPaddingLeft() +
                 (int)getPaint().measureText("  ") + prefixBounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!TextUtils.isEmpty(prefix)) {
            // The paint is shared with the field's own text, so its colour is saved here and
            // restored after the prefix is drawn.
            int textColor = getPaint().getColor();
            getPaint().setColor(prefixColor);
            // Uses the superclass padding, without the prefix width, so the prefix sits inside the
            // extra space this class adds.
            canvas.drawText(prefix, super.getCompoundPaddingLeft(),
                getBaseline(), getPaint());
            getPaint().setColor(textColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds are filled before super.onMeasure so the widened padding is already known when
        // the text is laid out.
        if(!TextUtils.isEmpty(prefix)) {
            getPaint().getTextBounds(prefix, 0, prefix.length(), prefixBounds);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
