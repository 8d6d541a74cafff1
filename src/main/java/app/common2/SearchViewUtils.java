/*
 * Recolours the icons inside an AndroidX SearchView from a colour resource. The magnifier is found
 * by view id and tinted with SRC_IN only if present. The hint icon has no public accessor, so it
 * is read from the private "mSearchHintIcon" field by reflection and its drawable is given a
 * colour filter. Reflection failures are logged and leave the icon as it was.
 */
package app.common2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.lantavia.centralmgmt.R;

import java.lang.reflect.Field;

import kotlin.jvm.internal.Intrinsics;

public final class SearchViewUtils {
    public static final SearchViewUtils INSTANCE = new SearchViewUtils();

    private SearchViewUtils() {
    }

    public static final void tintSearchIcon(final SearchView searchView, int colorRes) {
        Intrinsics.checkNotNullParameter(searchView, "searchView");

        ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
        if (searchIcon != null) {
            searchIcon.setColorFilter(
                    ContextCompat.getColor(searchView.getContext(), colorRes),
                    PorterDuff.Mode.SRC_IN
            );
        }
    }

    public static final void tintSearchHintIcon(final SearchView searchView, int colorRes) {
        Intrinsics.checkNotNullParameter(searchView, "searchView");

        try {
            // getDeclaredField looks only at the runtime class itself, so on a subclass of
            // SearchView the field is not found and the catch branch logs.
            final Field mSearchHintIconField = searchView.getClass().getDeclaredField("mSearchHintIcon");
            mSearchHintIconField.setAccessible(true);
            final Object searchHintIcon = mSearchHintIconField.get(searchView);
            // A null or non-Drawable field value returns without tinting.
            if (!(searchHintIcon instanceof Drawable)) return;

            ((Drawable)searchHintIcon).setColorFilter(
                new PorterDuffColorFilter(
                    ContextCompat.getColor(searchView.getContext(), colorRes),
                    PorterDuff.Mode.SRC_IN
                )
            );
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.logInfo("SearchViewUtils", "Cannot get search icon hint field");
        }
    }
}
