package app.common2;

import O.a_2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class ViewExtensionsKt {
    public static final void setTextColors(int textColor, List<? extends TextView> views) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(views, "views");
        for (TextView view : views) {
            view.setTextColor(textColor);
        }
    }

    public static final String getPluralString(androidx.fragment.app.i_2 fragment, int pluralId, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "<this>");
        // No format arguments are passed, so a placeholder in the plural text stays unfilled. The
        // WithCount variants pass count.
        String quantityString = fragment.o0().getQuantityString(pluralId, count);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
        return quantityString;
    }

    public static final String getPluralStringFromContext(Context context, int pluralId, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "<this>");
        String quantityString = context.getResources().getQuantityString(pluralId, count, Integer.valueOf(count));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
        return quantityString;
    }

    public static final String getPluralStringWithCount(androidx.fragment.app.i_2 fragment, int pluralId, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "<this>");
        String quantityString = fragment.o0().getQuantityString(pluralId, count, Integer.valueOf(count));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
        return quantityString;
    }

    public static final View inflateView(ViewGroup viewGroup, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        // attachToRoot is false, so the view gets the parent's layout params but is not added; the
        // caller must add it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return view;
    }

    public static final void hideView(View view) {
        // 0 is View.VISIBLE and 8 is View.GONE. Null or already non-visible views are left alone,
        // so an INVISIBLE view stays INVISIBLE.
        if (view == null || view.getVisibility() != 0) {
            return;
        }
        view.setVisibility(8);
    }

    public static final void makeInvisible(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(4);
    }

    public static final boolean isScrolledToTop(NestedScrollView nestedScrollView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nestedScrollView, "<this>");
        // The scroll view needs at least one child; getChildAt(0) returns null otherwise.
        return nestedScrollView.getScrollY() == nestedScrollView.getChildAt(0).getTop();
    }

    public static final void setClickListeners(androidx.fragment.app.i_2 fragment, View.OnClickListener clickListener, List<? extends View> views) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(views, "views");
        for (View view : views) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Default-argument bridge: when bit 0 of i2 is set, the caller omitted i and 1 is used.
     */
    public static /* synthetic */ void addDivider$default(RecyclerView recyclerView, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 1;
        }
        addDivider(recyclerView, i);
    }

    public static final void addDivider(RecyclerView recyclerView, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        recyclerView.k(new androidx.recyclerview.widget.i_2(recyclerView.getContext(), i));
    }

    public static final void tintCompoundDrawables(TextView textView, int colorId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "<this>");
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        // Sides without a drawable are null and skipped. SRC_IN replaces each drawable's colour
        // while keeping its shape.
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                drawable.setColorFilter(a_2.c(textView.getContext(), colorId), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public static final void tintImage(ImageView imageView, int colorId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<this>");
        // -1 means no colour, and the existing filter is kept.
        if (colorId != -1) {
            imageView.setColorFilter(a_2.c(imageView.getContext(), colorId));
        }
    }

    public static final void setOnClickListeners(List<? extends View> list, View.OnClickListener clickListener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        for (View view : list) {
            view.setOnClickListener(clickListener);
        }
    }

    public static final void setImageResourceSafe(ImageView imageView, int imageId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<this>");
        // -1 means no image, and the current drawable is kept.
        if (imageId != -1) {
            imageView.setImageResource(imageId);
        }
    }

    public static final void setTextColorRes(TextView textView, int colorId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "<this>");
        if (colorId != -1) {
            textView.setTextColor(a_2.c(textView.getContext(), colorId));
        } else {
            Logger.logError("ViewExtensions", "Cannot set invalid res id text color");
        }
    }

    public static final void setTextRes(TextView textView, int stringRes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "<this>");
        if (stringRes != -1) {
            textView.setText(stringRes);
        } else {
            Logger.logError("ViewExtensions", "Cannot set invalid res id text");
        }
    }

    public static final void showView(View view) {
        if (view != null && view.getVisibility() != 0) {
            view.setVisibility(0);
        }
    }

    /**
     * Hiding uses GONE, not INVISIBLE, so the view stops taking layout space.
     */
    public static final void setVisible(View view, boolean visibility) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "<this>");
        if (visibility) {
            showView(view);
        } else {
            hideView(view);
        }
    }
}
