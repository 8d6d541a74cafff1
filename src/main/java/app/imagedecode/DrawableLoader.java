/*
 * Loads drawable resources through AppCompat first, then falls back to ResourcesCompat. A
 * process-wide flag switches the AppCompat path off for good after NoClassDefFoundError.
 * loadDrawableWithContext can resolve a resource from another package's context; an
 * IllegalStateException for such a foreign resource falls back to ContextCompat, but for the
 * caller's own package it is rethrown.
 */
package app.imagedecode;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableLoader {

    /**
     * Volatile, so a disable made on one thread is seen by every other thread. Once set to false
     * it is never set back to true.
     */
    private static volatile boolean vectorDrawablesEnabled;
    static {
        vectorDrawablesEnabled = true;
    }

    /**
     * context is used only for the package-name comparison; the drawable is resolved from
     * resourceContext.
     */
    public static Drawable loadDrawableWithContext(Context context, Context resourceContext, int resId) {
        return loadDrawableInternal(context, resourceContext, resId, null);
    }

    public static Drawable loadDrawable(Context context, int resId, Resources.Theme theme) {
        return loadDrawableInternal(context, context, resId, theme);
    }

    private static Drawable loadDrawableInternal(Context context, Context resourceContext, int resId, Resources.Theme theme) {
        try {
            // When false, the try block returns nothing and control falls through to the
            // ResourcesCompat path below.
            if (DrawableLoader.vectorDrawablesEnabled) {
                return loadFromAppCompat(resourceContext, resId, theme);
            }
        } catch (NoClassDefFoundError noClassDefFoundError) {
            // Disables the AppCompat path for all later calls. This call then continues to the
            // fallback below.
            DrawableLoader.vectorDrawablesEnabled = false;
        } catch (IllegalStateException illegalStateException) {
            // For a resource from another package the theme is ignored and ContextCompat resolves
            // it from resourceContext.
            boolean areEqual = context.getPackageName().equals(resourceContext.getPackageName());
            if (areEqual) {
                throw illegalStateException;
            }
            return ContextCompat.getDrawable(resourceContext, resId);
        } catch (Resources.NotFoundException notFoundException) {
            // no-op
        }

        // Reached when AppCompat is off or the resource was not found; without a theme,
        // resourceContext's theme applies.
        if (theme == null) {
            theme = resourceContext.getTheme();
        }
        return loadFromResources(resourceContext, resId, theme);
    }

    private static Drawable loadFromResources(Context context, int resId, Resources.Theme theme) {
        Resources resources = context.getResources();
        return ResourcesCompat.getDrawable(resources, resId, theme);
    }

    private static Drawable loadFromAppCompat(Context context, int resId, Resources.Theme theme) {
        if (theme != null) {
            // applyOverrideConfiguration must run before anything reads the wrapper's resources,
            // which is why it follows construction directly.
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, theme);
            Configuration configuration = theme.getResources().getConfiguration();
            contextThemeWrapper.applyOverrideConfiguration(configuration);
            context = contextThemeWrapper;
        }
        return AppCompatResources.getDrawable(context, resId);
    }
}
