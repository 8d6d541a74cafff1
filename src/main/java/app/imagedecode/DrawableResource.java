/*
 * Base Glide resource around a non-null drawable. get hands out a fresh copy built from the
 * constant state when the drawable has one, so each caller can change bounds or alpha on its own
 * copy; without a constant state, the one shared instance is returned. initialize prepares the
 * bitmap of bitmap and GIF drawables ahead of drawing. Subclasses supply size, class and recycle.
 */
package app.imagedecode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        // A null drawable throws NullPointerException here, which is what lets the other methods
        // skip null checks.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        if (constantState == null) {
           return this.drawable;
        }
        // An unchecked cast: the copy is assumed to have type T.
        return (T) constantState.newDrawable();
    }

    @Override
    public void initialize() {
        T drawable = this.drawable;
        // Drawables that are neither bitmaps nor GIFs are left untouched.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
