/*
 * Kotlin helpers for views, resources and formatting, callable from Java through the
 * ViewExtensionsKt class. The visibility helpers treat null views as no-ops and change visibility
 * only when it differs, so hiding gives GONE and showing gives VISIBLE. The resource setters read
 * -1 as "no resource": they skip the call, and the text setters log an error instead. Many helpers
 * delegate to ExtensionUtils, ImageViewUtils, SearchViewUtils, ListUtils and Logger.
 */
@file:JvmName("ViewExtensionsKt")

package app.common2

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar

fun setTextColors(textColor: Int, views: List<TextView>) {
    for (view in views) {
        view.setTextColor(textColor)
    }
}

/**
 * No format arguments are passed, so count only selects the plural form; a placeholder in the
 * string stays unfilled, unlike the two helpers below.
 */
fun Fragment.getPluralString(pluralId: Int, count: Int): String = resources.getQuantityString(pluralId, count)

fun Context.getPluralStringFromContext(pluralId: Int, count: Int): String =
    resources.getQuantityString(pluralId, count, count)

fun Fragment.getPluralStringWithCount(pluralId: Int, count: Int): String =
    resources.getQuantityString(pluralId, count, count)

/**
 * The parent supplies layout params, but attachToRoot is false, so the caller must add the
 * returned view itself.
 */
fun ViewGroup.inflateView(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, this, false)

// Null or already non-visible views are left alone, so an INVISIBLE view stays INVISIBLE.
fun View?.hideView() {
    if (this == null || visibility != View.VISIBLE) {
        return
    }
    visibility = View.GONE
}

/**
 * Both hideView forms compile to a static hideView(View), so this one needs its own JVM name.
 */
@JvmName("hideViewOf")
fun hideView(view: View?) = view.hideView()

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * True when the scroll offset equals the first child's top, e.g. scrollY 0 with the child at top
 * 0.
 */
fun isScrolledToTop(scrollView: NestedScrollView): Boolean = scrollView.scrollY == scrollView.getChildAt(0).top

fun setClickListeners(fragment: Fragment, clickListener: View.OnClickListener, views: List<View>) {
    for (view in views) {
        view.setOnClickListener(clickListener)
    }
}

/**
 * Java sees addDivider() and addDivider(int); the default 1 is DividerItemDecoration.VERTICAL.
 */
@JvmOverloads
fun RecyclerView.addDivider(orientation: Int = 1) {
    addItemDecoration(DividerItemDecoration(context, orientation))
}

fun TextView.tintCompoundDrawables(colorId: Int) {
    // The four compound drawables may be null and are skipped; SRC_IN recolors each drawable's
    // shape.
    for (drawable in compoundDrawables) {
        drawable?.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN)
    }
}

fun TextView.setSpecialTint(colorId: Int) = tintCompoundDrawables(colorId)

fun ImageView.tintImage(colorId: Int) {
    if (colorId != -1) {
        setColorFilter(ContextCompat.getColor(context, colorId))
    }
}

fun List<View>.setOnClickListeners(clickListener: View.OnClickListener) {
    for (view in this) {
        view.setOnClickListener(clickListener)
    }
}

fun ImageView.setImageResourceSafe(imageId: Int) {
    if (imageId != -1) {
        setImageResource(imageId)
    }
}

fun TextView.setTextColorRes(colorId: Int) {
    if (colorId != -1) {
        setTextColor(ContextCompat.getColor(context, colorId))
    } else {
        Logger.logError("ViewExtensions", "Cannot set invalid res id text color")
    }
}

fun TextView.setTextRes(stringRes: Int) {
    if (stringRes != -1) {
        setText(stringRes)
    } else {
        Logger.logError("ViewExtensions", "Cannot set invalid res id text")
    }
}

fun View.setDescriptionRes(stringRes: Int) {
    contentDescription = context.getString(stringRes)
}

fun View?.showView() {
    if (this != null && visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * The same JVM signature clash as hideViewOf, resolved the same way.
 */
@JvmName("showViewOf")
fun showView(view: View?) = view.showView()

fun View.visible() = showView()

/**
 * False hides only a VISIBLE view, making it GONE, so an INVISIBLE view stays INVISIBLE.
 */
fun View.setVisible(visibility: Boolean) {
    if (visibility) {
        showView()
    } else {
        hideView()
    }
}

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun String?.isNotEmpty(): Boolean = ExtensionUtils.isNotEmpty(this)

fun <T> MutableList<T>.replaceContents(newList: List<T>) = ListUtils.replaceContents(this, newList)

fun Calendar.getShortWeekdayLetter(): String = ExtensionUtils.getShortWeekdayLetter(this)

fun Calendar.getShortWeekdayName(): String = ExtensionUtils.getShortWeekdayName(this)

fun Long.formatThousands(): String = ExtensionUtils.formatThousands(this)

/**
 * Widens to Long so both types share one formatter.
 */
fun Int.formatThousands(): String = ExtensionUtils.formatThousands(toLong())

fun ImageView.setTint(colorId: Int) = ImageViewUtils.setTint(this, colorId)

fun ImageView.loadImageTinted(url: String, errorPlaceholder: Int, tintColor: Int = -1) =
    ImageViewUtils.loadImageTinted(this, url, errorPlaceholder, tintColor)

fun SearchView.tintSearchIcon(colorRes: Int) = SearchViewUtils.tintSearchIcon(this, colorRes)

fun SearchView.tintSearchHintIcon(colorRes: Int) = SearchViewUtils.tintSearchHintIcon(this, colorRes)

fun logInfo(tag: String, message: String) = Logger.logInfo(tag, message)

fun logError(tag: String, message: String) = Logger.logError(tag, message)

fun logWarning(tag: String, message: String) = Logger.logWarning(tag, message)

/**
 * Routes to debug level, not to the info level of logInfo.
 */
fun logMessage(tag: String, message: String) = Logger.logDebug(tag, message)
