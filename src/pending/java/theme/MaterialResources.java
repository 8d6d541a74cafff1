/*
 * Reads colors, drawables, dimensions and text appearances from styled attribute arrays and the
 * theme. The color and drawable getters share one path: when the index holds a nonzero resource
 * id, a_2's loader is tried with it. The array's own getter is the fallback when the id is absent
 * or 0, or when the loader returns null. Dimension getters resolve theme references or unit codes
 * before converting to pixels.
 */
package theme;

import W5.l_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.widget.TintedTypedArray;
import i.a_2;

public class MaterialResources {
    public static ColorStateList getColorStateList(final Context context, final TypedArray typedArray, final int n) {
        if (typedArray.hasValue(n)) {
            final int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                final ColorStateList colorStateList = a_2.a(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(n);
    }

    public static ColorStateList getColorStateListFromAppCompat(final Context context, final TintedTypedArray tintedTypedArray, final int n) {
        if (tintedTypedArray.hasValue(n)) {
            final int resourceId = tintedTypedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                final ColorStateList colorStateList = a_2.a(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintedTypedArray.getColorStateList(n);
    }

    private static int getComplexUnit(final TypedValue typedValue) {
        int complexUnit;
        if (Build.VERSION.SDK_INT >= 22) {
            complexUnit = typedValue.getComplexUnit();
        }
        else {
            // Before API 22 the unit is taken straight from the low four bits of data, where the
            // platform packs it.
            complexUnit = (typedValue.data & 0xF);
        }
        return complexUnit;
    }

    public static int getDimensionPixelSize(final Context context, final TypedArray typedArray, final int n, final int n2) {
        final TypedValue typedValue = new TypedValue();
        int dimensionPixelSize;
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, so data holds an attribute id. That id is resolved
        // against the theme to find the actual dimension, with n2 as the default when the theme
        // gives none.
        if (typedArray.getValue(n, typedValue) && typedValue.type == 2) {
            final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[] { typedValue.data });
            dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, n2);
            obtainStyledAttributes.recycle();
        }
        else {
            dimensionPixelSize = typedArray.getDimensionPixelSize(n, n2);
        }
        return dimensionPixelSize;
    }

    public static Drawable getDrawable(final Context context, final TypedArray typedArray, final int n) {
        if (typedArray.hasValue(n)) {
            final int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                final Drawable drawable = a_2.b(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(n);
    }

    public static float getFontScale(final Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * Lets a caller prefer index n and fall back to n2; it does not check that n2 itself has a
     * value.
     */
    static int getIndexIfHasValue(final TypedArray typedArray, final int n, final int n2) {
        int n3;
        if (typedArray.hasValue(n)) {
            n3 = n;
        }
        else {
            n3 = n2;
        }
        return n3;
    }

    /**
     * Returns null when the attribute is absent or holds no resource id; otherwise returns an
     * AppSummary built from that id.
     */
    public static AppSummary getTextAppearance(final Context context, final TypedArray typedArray, final int n) {
        if (typedArray.hasValue(n)) {
            final int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                return new AppSummary(context, resourceId);
            }
        }
        return null;
    }

    /**
     * Returns n2 unchanged when n is 0 or when the styled array has no value at index l_2.H7.
     */
    public static int getDimensionFromAttribute(final Context context, final int n, int n2) {
        if (n != 0) {
            final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(n, l_2.G7);
            final TypedValue typedValue = new TypedValue();
            final boolean value = obtainStyledAttributes.getValue(l_2.H7, typedValue);
            // getValue has already copied the entry into typedValue, so it stays readable after
            // recycle.
            obtainStyledAttributes.recycle();
            if (value) {
                // Dip values are scaled by density only, ignoring the font scale.
                if (getComplexUnit(typedValue) == 2) {
                    // Example: a value of 14 with unit code 2 at density 2.0 gives round(14 × 2.0)
                    // = 28 pixels, whatever the font scale.
                    n2 = Math.round(TypedValue.complexToFloat(typedValue.data) * context.getResources().getDisplayMetrics().density);
                }
                else {
                    // Other unit codes use the platform conversion, which rounds and keeps any
                    // nonzero value at least one pixel.
                    n2 = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
                }
            }
        }
        return n2;
    }

    /**
     * The threshold is inclusive: a font scale of exactly 1.3 counts as large. Any scale from 2.0
     * up, which isExtraLargeFontScale tests, is also large.
     */
    public static boolean isLargeFontScale(final Context context) {
        return getFontScale(context) >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(final Context context) {
        return getFontScale(context) >= 2.0f;
    }
}
