package app.common2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.b_2;

import l4.a_2;

public final class ImageViewUtils {
    public static final void setTint(ImageView imageView, int color) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<this>");
        imageView.setColorFilter(O.a_2.c(imageView.getContext(), color));
    }

    public static final void loadImage(ImageView imageView, String url, int placeholder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        ((com.bumptech.glide.k_2) b_2.u(imageView).t(url).f0(placeholder)).a(l4.g_2.t0()).E0(imageView);
    }

    public static void loadImageTinted$default(ImageView imageView, String str, int placeholder, int tintColor, int mask, Object obj) {
        // Bit 4 marks tintColor as omitted. -1 then means no tint.
        if ((mask & 4) != 0) {
            tintColor = -1;
        }
        loadImageTinted(imageView, str, placeholder, tintColor);
    }

    public static final void loadImageTinted(ImageView imageView, String url, int errorPlaceholder, int tintColor) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        a_2 request = (com.bumptech.glide.k_2) b_2.u(imageView).t(url).f0(errorPlaceholder);
        Drawable drawable = O.a_2.e(imageView.getContext(), errorPlaceholder);
        // -1 is the no-tint sentinel. Clearing removes any filter left on this view by an earlier
        // call.
        if (tintColor != -1) {
            imageView.setColorFilter(O.a_2.c(imageView.getContext(), tintColor));
        } else {
            imageView.clearColorFilter();
        }
        ((com.bumptech.glide.k_2) request.n(drawable)).E0(imageView);
    }
}
