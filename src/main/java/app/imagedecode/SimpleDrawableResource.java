/*
 * The concrete DrawableResource for any drawable. It reports the drawable's runtime class,
 * estimates 4 bytes per intrinsic pixel, and does nothing on recycle.
 */
package app.imagedecode;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class SimpleDrawableResource extends DrawableResource<Drawable> {

    private SimpleDrawableResource(Drawable paramDrawable) {
        super(paramDrawable);
    }

    static Resource<Drawable> wrap(Drawable paramDrawable) {
        return paramDrawable != null ? new SimpleDrawableResource(paramDrawable) : null;
    }

    @Override
    public Class<Drawable> getResourceClass() {
        // Reports the runtime class, such as BitmapDrawable, rather than plain Drawable.
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override
    public int getSize() {
        // Intrinsic sizes of -1 mean the drawable has none. For example, width -1 and height 20
        // give -80, which is clamped to 1, so the size is always at least 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {}
}
