package theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public class ThemeUtils {
    /**
     * Returns null when the theme lacks the attribute. The true flag follows references to their
     * final value.
     */
    public static TypedValue resolveAttribute2(final Context context, final int n) {
        TypedValue typedValue;
        if (context.getTheme().resolveAttribute(n, typedValue = new TypedValue(), true)) {
            return typedValue;
        }
        return null;
    }
    public static boolean getBoolean(final Context context, final int n, final boolean b) {
        final TypedValue resolveAttribute2 = resolveAttribute2(context, n);
        boolean b2;
        // Any other type, such as a plain int, yields the default.
        if (resolveAttribute2 != null && resolveAttribute2.type == TypedValue.TYPE_INT_BOOLEAN) {
            b2 = (resolveAttribute2.data != 0);
        }
        else {
            b2 = b;
        }
        return b2;
    }

    public static int getInt(final Context context, final int n, final int n2) {
        final TypedValue resolveAttribute2 = resolveAttribute2(context, n);
        int data;
        // Hex and color ints fall back to the default.
        if (resolveAttribute2 != null && resolveAttribute2.type == TypedValue.TYPE_INT_DEC) {
            data = resolveAttribute2.data;
        }
        else {
            data = n2;
        }
        return data;
    }


    public static int getAttributeData(final Context context, final int n, final String s) {
        return resolveAttributeOrThrow(context, n, s).data;
    }

    public static TypedValue resolveAttributeOrThrow(final Context context, final int n, final String s) {
        final TypedValue resolveAttribute2 = resolveAttribute2(context, n);
        if (resolveAttribute2 != null) {
            return resolveAttribute2;
        }
        // getResourceName itself throws Resources.NotFoundException if n is not a valid resource
        // id.
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", s, context.getResources().getResourceName(n)));
    }

    public static TypedValue resolveViewAttribute(final View view, final int n) {
        // For an anonymous view class getCanonicalName returns null, which appears as "null" in
        // the message.
        return resolveAttributeOrThrow(view.getContext(), n, view.getClass().getCanonicalName());
    }
}
