/*
 * Loads remote images into ImageViews through Glide and sets color filters on them. The int colors
 * and placeholders passed in are resource ids, resolved through ContextCompat.
 */
package app.common2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;


public final class ImageViewUtils {
    public static final void setTint(ImageView imageView, int color) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<this>");
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), color));
    }

    public static final void loadImage(ImageView imageView, String url, int placeholder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        // Shows the placeholder while loading and crops the loaded image to a circle.
        Glide.with(imageView).load(url).placeholder(placeholder).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadImageTinted$default(ImageView imageView, String str, int placeholder, int tintColor, int mask, Object obj) {
        // Bit 4 of mask marks tintColor as omitted and substitutes -1, the no-tint value.
        if ((mask & 4) != 0) {
            tintColor = -1;
        }
        loadImageTinted(imageView, str, placeholder, tintColor);
    }

    public static final void loadImageTinted(ImageView imageView, String url, int errorPlaceholder, int tintColor) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url).placeholder(errorPlaceholder);
        // The same resource serves as both the loading placeholder and the error drawable.
        Drawable drawable = ContextCompat.getDrawable(imageView.getContext(), errorPlaceholder);
        // The filter sits on the view itself, so it tints the placeholder, error and loaded image
        // alike; -1 clears a filter left from earlier use.
        if (tintColor != -1) {
            imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), tintColor));
        } else {
            imageView.clearColorFilter();
        }
        request.error(drawable).into(imageView);
    }
}
