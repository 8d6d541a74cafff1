package app.common2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.DecimalFormat;

public final class ChartFormatter {
    public static final ChartFormatter instance = new ChartFormatter();

    private ChartFormatter() {}

    /**
     * This draws dashes of length f3 separated by gaps of f4 along y = f, starting at x = 0 while
     * x < f2. For example, f2 = 10, f3 = 2, f4 = 3 gives dashes at 0 and 5.
     */
    public final void drawDashedLine(Canvas canvas, float f, float f2, float f3, float f4, Paint paint) {
        for (float f5 = 0.0f; f5 < f2; f5 += f3 + f4) {
            if (canvas != null) {
                canvas.drawLine(f5, f, f5 + f3, f, paint);
            }
        }
    }

    /**
     * For example, 1500 gives "1.5K" and 2500000 gives "2.5M".
     */
    public final String formatCount(long j) {
        if (j < 1000) {
            return String.valueOf(j);
        }
        int i;
        String str;
        if (j >= 1000000) {
            i = 1000000;
            str = "M";
        } else {
            i = 1000;
            str = "K";
        }
        return formatDecimal(ExtensionUtils.roundTo(j / ((double) i), 1)) + str;
    }

    public final String formatDecimal(double d) {
        String format =
                new DecimalFormat("#.#").format(d);
        return format;
    }

    /**
     * Below 30, odd values are raised to even, so 7 becomes 8. Below 1000, values round up to
     * tens, so 123 becomes 130. Above that the step is 10^(digits−2), so 12345 becomes 13000.
     */
    public final long roundUpTens(long j) {
        long j3;
        if (j < 30) {
            return (j % 2) + j;
        }
        if (j < 1000) {
            j3 = 10;
        } else {
            j3 = (int) Math.pow(10.0d, String.valueOf(j).length() - 2);
        }
        long j4 = j % j3;
        if (j4 != 0) {
            return (j + j3) - j4;
        }
        return j;
    }
}
