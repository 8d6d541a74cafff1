/*
 * Static helpers shared by the screens: dialog builders, link, map and dialer intents, a date
 * picker, keyboard control, list position and height checks, drawable tinting and layering, and
 * bold highlighting of matches. Many public methods only forward to another one: openUrl and
 * showLink go to openLink, show and both showConfirmDialog overloads go to showDialog, and
 * adjustListViewHeight, layerDrawables and the message-only showDialog do the same. A behaviour
 * change therefore belongs in the target method. The class keeps no state.
 */
package app.common2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

/** Dialogs, links, keyboard and list/view helpers shared by the screens. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /**
     * Receives the picked date as text in the default locale's long date format, the same format
     * showDatePicker parses.
     */
    public interface DatePickerCallback {
        void onDateSelected(String date);
    }

    /** A list adapter whose items are looked up by position; subclasses give count and views. */
    public abstract static class BaseListAdapter extends BaseAdapter {
        /**
         * Every position returns null here, so users of this adapter read items from their own
         * data by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so an id follows the row slot rather than the item when
            // the data changes.
            return position;
        }
    }

    /** Child views of a row, cached in the row's tag. */
    public static final class ViewHolder {
        private ViewHolder() {
        }

        @SuppressWarnings("unchecked")
        public static View get(View row, int id) {
            // A tag of any other type is replaced by the cache, so rows read through this holder
            // cannot keep anything else in their tag.
            SparseArray<View> views = row.getTag() instanceof SparseArray ? (SparseArray<View>) row.getTag() : null;
            if (views == null) {
                views = new SparseArray<>();
                row.setTag(views);
            }
            View child = views.get(id);
            // A null lookup is stored as null, which reads back as missing, so the search is
            // repeated on the next call.
            if (child == null) {
                child = row.findViewById(id);
                views.put(id, child);
            }
            return child;
        }
    }

    /**
     * Both methods are plain findViewById calls with no caching, unlike ViewHolder.
     */
    public static final class ViewFinder {
        private ViewFinder() {
        }

        public static View find(View root, int id) {
            return root.findViewById(id);
        }

        public static View findView(View root, int id) {
            return root.findViewById(id);
        }
    }

    /** Opens a URL in a custom tab (inApp) or in the browser. */
    public static void openLink(String url, Activity activity, boolean inApp) {
        // A null activity or URL returns without doing anything and without an error.
        if (activity == null || url == null) return;
        Uri uri = Uri.parse(url);
        if (inApp) {
            // Uses a default-built custom tab; otherwise any app that handles ACTION_VIEW for the
            // URI opens it.
            new CustomTabsIntent.Builder().build().launchUrl(activity, uri);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public static void openUrl(String url, Activity activity, boolean inApp) {
        openLink(url, activity, inApp);
    }

    public static void showLink(String url, Activity activity, boolean inApp) {
        openLink(url, activity, inApp);
    }

    public static void openMap(Activity activity, String address) {
        // The address is URI-encoded into the q parameter of a geo URI at 0,0, which lets the map
        // app search for the text.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    public static void dialPhone(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static AlertDialog showDialog(Context context, String title, String message, String positive, String negative,
                                         boolean cancelable, DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNegative) {
        // With a null context no dialog is shown and null is returned, so callers must accept a
        // null dialog.
        if (context == null) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (title != null) builder.setTitle(title);
        if (message != null) builder.setMessage(message);
        // A null label leaves the button out, even if a listener is given.
        if (positive != null) builder.setPositiveButton(positive, onPositive);
        if (negative != null) builder.setNegativeButton(negative, onNegative);
        return builder.show();
    }

    public static AlertDialog show(Context context, String title, String message, String positive, String negative,
                                   boolean cancelable, DialogInterface.OnClickListener onPositive,
                                   DialogInterface.OnClickListener onNegative) {
        return showDialog(context, title, message, positive, negative, cancelable, onPositive, onNegative);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, String positive, String negative,
                                                boolean cancelable, DialogInterface.OnClickListener onPositive,
                                                DialogInterface.OnClickListener onNegative) {
        return showDialog(context, title, message, positive, negative, cancelable, onPositive, onNegative);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String positive, String negative,
                                                DialogInterface.OnClickListener onPositive,
                                                DialogInterface.OnClickListener onNegative) {
        // This overload has no message and is always cancelable.
        return showDialog(context, title, null, positive, negative, true, onPositive, onNegative);
    }

    /** A message with an OK button. */
    public static AlertDialog showMessage(String message, Context context, boolean cancelable) {
        // The OK label is read only for a non-null context, because showDialog returns null for a
        // null context anyway. The button only dismisses the dialog.
        return showDialog(context, null, message, context == null ? null : context.getString(com.lantavia.centralmgmt.R.string.label_ok),
                null, cancelable, (dialog, which) -> dialog.dismiss(), null);
    }

    public static AlertDialog showDialog(String message, Context context, boolean cancelable) {
        return showMessage(message, context, cancelable);
    }

    /** A date picker starting at the date shown (long date format) or today; answers in that format. */
    public static void showDatePicker(final DatePickerCallback callback, String current, long minMillis, long maxMillis, Activity activity) {
        // The same format parses current and formats the answer, so a returned date can be passed
        // back as current next time.
        final DateFormat format = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            // An empty, null or unparseable current leaves the picker on today; the parse error is
            // ignored.
            if (current != null && !current.isEmpty()) calendar.setTime(format.parse(current));
        } catch (ParseException ignored) {
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Only year, month and day are set, so picked keeps the present time of day. The month
            // is zero-based in both the picker and Calendar.
            picked.set(year, month, day);
            callback.onDateSelected(format.format(picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(minMillis);
        dialog.getDatePicker().setMaxDate(maxMillis);
        dialog.show();
    }

    public static void showKeyboard(View view) {
        // Focus is requested first because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of the given view; a null view does
        // nothing.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when some part of the view lies inside the visible rectangle. */
    public static boolean isViewPartiallyVisible(View view, Rect visible) {
        if (view == null || visible == null) return false;
        Rect bounds = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen, which ends the
        // check early. The bounds are global, so visible must use the same coordinates. For
        // example, bounds 0,900–100,1000 and visible 0,0–1080,950 overlap, so the result is true.
        return view.getGlobalVisibleRect(bounds) && Rect.intersects(bounds, visible);
    }

    /** True when the list shows its first row at the top. */
    public static boolean isListAtTop(AbsListView list) {
        // An empty list counts as at the top. Otherwise row 0 must be first visible and its top
        // must not be above the padding: with padding 8, a top of 8 gives true and a top of -20
        // gives false.
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    public static boolean canScrollUp(AbsListView list) {
        return isListAtTop(list);
    }

    public static boolean isListScrollable(AbsListView list) {
        // Direction 1 asks whether the list can still scroll down.
        return !isListAtTop(list) || list.canScrollVertically(1);
    }

    public static boolean isListEmpty(AbsListView list) {
        // A list with no adapter counts as empty.
        return list.getAdapter() == null || list.getAdapter().isEmpty();
    }

    /** Sizes a list inside a scrolling parent to the height of all its rows. */
    public static void adjustListHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) return;
        int height = 0;
        // Rows are measured at most as wide as the list, so call this after layout, when getWidth
        // returns the real width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no convertView, so the cost grows with the number of
            // rows.
            View row = adapter.getView(i, null, list);
            row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304. The max keeps an empty adapter at 0 rather than minus one divider.
        params.height = height + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        list.setLayoutParams(params);
    }

    public static void adjustListViewHeight(ListView list) {
        adjustListHeight(list);
    }

    public static void updateFloatingButton(FloatingActionButton button) {
        // The button is only ever shown here, never hidden.
        if (button != null) button.show();
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) return null;
        // mutate lets the filter change only this drawable and not others sharing its constant
        // state.
        Drawable tinted = drawable.mutate();
        // SRC_IN keeps the drawable's shape and alpha and replaces its colours with the given one.
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    /** The icon centred over the background, inset by inset px, both size px square. */
    public static LayerDrawable createLayerDrawable(Drawable background, Drawable icon, int inset, int size) {
        if (background == null || icon == null) return null;
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, icon});
        // Layer 1 is the icon, inset on all four sides. With size 48 and inset 12, the icon fills
        // the central 24 × 24.
        layers.setLayerInset(1, inset, inset, inset, inset);
        layers.setBounds(0, 0, size, size);
        return layers;
    }

    public static LayerDrawable layerDrawables(Drawable background, Drawable icon, int inset, int size) {
        return createLayerDrawable(background, icon, inset, size);
    }

    /** The row background: the highlight colour, or the normal selector. */
    public static void setRowHighlight(View row, int selectorRes, int highlightColor, boolean highlight) {
        // The two branches take different kinds of value: highlightColor is a colour int, while
        // selectorRes is a resource id.
        if (highlight) row.setBackgroundColor(highlightColor);
        else row.setBackgroundResource(selectorRes);
    }

    /** A selectable row gets the indicator background, tinted; the others none. */
    public static void applySelectionIndicator(View row, int indicatorRes, int tint, boolean selectable) {
        if (!selectable) {
            // Rows that cannot be selected lose their whole background, not just the indicator.
            row.setBackground(null);
            return;
        }
        row.setBackgroundResource(indicatorRes);
        // mutate keeps the tint on this row's background instead of on every row sharing that
        // resource.
        if (row.getBackground() != null) row.getBackground().mutate().setTint(tint);
    }

    /** The text with each occurrence of part in bold (ignoring case when asked). */
    public static CharSequence highlightText(String text, String part, boolean firstOnly, boolean ignoreCase) {
        // A null text gives an empty span rather than null.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text == null || part == null || part.isEmpty()) return span;
        String hay = ignoreCase ? text.toLowerCase(Locale.getDefault()) : text;
        String needle = ignoreCase ? part.toLowerCase(Locale.getDefault()) : part;
        // Each search resumes at the end of the previous match, so matches do not overlap: "aaaa"
        // with "aa" bolds 0–2 and 2–4. firstOnly stops after the first match. Returning early on
        // an empty part also keeps this loop from repeating at index 0.
        for (int i = hay.indexOf(needle); i >= 0; i = firstOnly ? -1 : hay.indexOf(needle, i + needle.length())) {
            // A new StyleSpan is needed for each match, because setting the same span object again
            // would move it rather than add a second one.
            span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), i, i + needle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
