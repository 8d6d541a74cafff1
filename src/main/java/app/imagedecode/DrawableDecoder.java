/*
 * A pass-through Glide decoder. It accepts every Drawable source and wraps it as a resource with
 * no resizing. Width, height and options are ignored, and a null drawable yields a null resource.
 */
package app.imagedecode;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    public Resource<Drawable> decode(Drawable drawable, int width, int height, Options options) {
        return SimpleDrawableResource.wrap(drawable);
    }

    @Override
    public boolean handles(Drawable source, Options options) {
        return true;
    }
}
