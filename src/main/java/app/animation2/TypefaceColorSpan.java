/*
 * Span that draws its text in a fixed typeface and colour.
 */
package app.animation2;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the given typeface and colour.
 */
public class TypefaceColorSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final int color;

    public TypefaceColorSpan(Typeface typeface, int color) {
        this.typeface = typeface;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
        paint.setColor(color);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Only the typeface changes glyph widths, so measuring applies it without the colour; the
        // shared apply keeps measured and drawn widths in step.
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
