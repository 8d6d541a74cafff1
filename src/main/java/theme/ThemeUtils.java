/*
 * Reads attribute values from a Context's current theme. resolveAttribute2 is the single lookup
 * and returns null when the theme does not define the attribute. getBoolean and getInt turn that
 * null, or a value of the wrong type, into the caller's default. resolveAttributeOrThrow, and
 * getAttributeData and resolveViewAttribute built on it, turn it into an IllegalArgumentException
 * naming the component and the attribute.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public class ThemeUtils {
    /**
     * Passing true to resolveAttribute follows references, so an attribute that points at another
     * attribute or resource yields the final value rather than the reference.
     */
    public static TypedValue resolveAttribute2(final Context context, final int attributeResId) {
        TypedValue typedValue;
        if (context.getTheme().resolveAttribute(attributeResId, typedValue = new TypedValue(), true)) {
            return typedValue;
        }
        return null;
    }
    public static boolean getBoolean(final Context context, final int attributeResId, final boolean defaultValue) {
        final TypedValue typedValue = resolveAttribute2(context, attributeResId);
        boolean value;
        // Any other type, such as a plain int, yields the default.
        if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
            value = (typedValue.data != 0);
        }
        else {
            value = defaultValue;
        }
        return value;
    }

    public static int getInt(final Context context, final int attributeResId, final int defaultValue) {
        final TypedValue typedValue = resolveAttribute2(context, attributeResId);
        int data;
        // Hex and color ints fall back to the default.
        if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_DEC) {
            data = typedValue.data;
        }
        else {
            data = defaultValue;
        }
        return data;
    }


    public static int getAttributeData(final Context context, final int attributeResId, final String componentName) {
        return resolveAttributeOrThrow(context, attributeResId, componentName).data;
    }

    public static TypedValue resolveAttributeOrThrow(final Context context, final int attributeResId, final String componentName) {
        final TypedValue typedValue = resolveAttribute2(context, attributeResId);
        if (typedValue != null) {
            return typedValue;
        }
        // getResourceName itself throws Resources.NotFoundException if attributeResId is not a valid
        // resource id.
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attributeResId)));
    }

    /**
     * The view's canonical class name serves as the component name in the error message. For
     * anonymous or local classes getCanonicalName returns null, which String.format prints as
     * "null".
     */
    public static TypedValue resolveViewAttribute(final View view, final int attributeResId) {
        return resolveAttributeOrThrow(view.getContext(), attributeResId, view.getClass().getCanonicalName());
    }
}
