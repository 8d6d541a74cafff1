/*
 * Chart formatting and drawing helpers reached through one shared instance: a dashed horizontal
 * line drawn as separate segments, compact count labels with K and M suffixes, and rounding upward
 * to tidy axis values.
 */
package app.common2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.DecimalFormat;

public final class ChartFormatter {
    public static final ChartFormatter instance = new ChartFormatter();

    private ChartFormatter() {}

    /**
     * This draws dashes of length dashLength separated by gaps of gapLength along height y, starting at
     * x = 0 while x < width. For example, width = 10, dashLength = 2, gapLength = 3 gives dashes at 0 and 5.
     */
    public final void drawDashedLine(Canvas canvas, float y, float width, float dashLength, float gapLength, Paint paint) {
        for (float x = 0.0f; x < width; x += dashLength + gapLength) {
            // A null canvas still runs the loop but draws nothing.
            if (canvas != null) {
                canvas.drawLine(x, y, x + dashLength, y, paint);
            }
        }
    }

    /**
     * Counts at or above 1000 are divided and formatted with one decimal at most, e.g. 1500000
     * gives "1.5M" and 2000 gives "2K", because "#.#" drops a trailing zero.
     */
    public final String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        int divisor;
        String suffix;
        if (count >= 1000000) {
            divisor = 1000000;
            suffix = "M";
        } else {
            divisor = 1000;
            suffix = "K";
        }
        return formatDecimal(ExtensionUtils.roundTo(count / ((double) divisor), 1)) + suffix;
    }

    public final String formatDecimal(double value) {
        // DecimalFormat rounds half-even by default and prints no decimal when the fraction is
        // zero.
        return new DecimalFormat("#.#").format(value);
    }

    /**
     * Below 30 odd values rise to the next even number, e.g. 7 gives 8. Below 1000 values rise to
     * the next multiple of 10, e.g. 123 gives 130. Above that the step is 10 to the digit count
     * minus 2, so 12345 uses 1000 and gives 13000.
     */
    public final long roundUpTens(long value) {
        long step;
        if (value < 30) {
            return (value % 2) + value;
        }
        if (value < 1000) {
            step = 10;
        } else {
            step = (int) Math.pow(10.0d, String.valueOf(value).length() - 2);
        }
        long remainder = value % step;
        if (remainder != 0) {
            return (value + step) - remainder;
        }
        return value;
    }
}
