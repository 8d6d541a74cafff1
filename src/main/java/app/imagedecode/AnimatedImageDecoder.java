/*
 * Glide decoders that turn animated WebP data into AnimatedImageDrawable resources through the
 * platform ImageDecoder; on Android S and later they also accept animated AVIF. Two factories wrap
 * one shared core, one as a stream decoder and one as a byte-buffer decoder. Each handles call
 * sniffs the header with the given parser list. Each decode call builds an ImageDecoder.Source and
 * accepts only an AnimatedImageDrawable result; any other drawable type becomes an IOException.
 */
package app.imagedecode;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class AnimatedImageDecoder {

    private final ArrayPool arrayPool;
    private final List<ImageHeaderParser> parsers;
    /**
     * Private, so instances exist only inside the two factory-made decoders.
     */
    private AnimatedImageDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    private boolean isAnimatedImage(ImageHeaderParser.ImageType type) {
        // On API 30, for example, an ANIMATED_AVIF header returns false. Glide then tries its
        // other registered decoders for that data.
        return type == ImageHeaderParser.ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && type == ImageHeaderParser.ImageType.ANIMATED_AVIF);
    }

    public static ResourceDecoder<InputStream, Drawable> createStreamDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new StreamDecoder(new AnimatedImageDecoder(parsers, arrayPool));
    }

    public static ResourceDecoder<ByteBuffer, Drawable> createByteBufferDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new ByteBufferDecoder(new AnimatedImageDecoder(parsers, arrayPool));
    }

    Resource<Drawable> decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        // DefaultOnHeaderDecodedListener sizes the decode from the requested width, height and
        // options once the header has been read.
        final Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedImageDrawableResource((AnimatedImageDrawable) drawable);
        }
        throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
    }

    boolean canDecodeStream(InputStream is) throws IOException {
        // The stream variant borrows temporary buffers from arrayPool while the parsers read the
        // header.
        final ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, is, arrayPool);
        return isAnimatedImage(type);
    }

    boolean canDecodeBuffer(ByteBuffer byteBuffer) throws IOException {
        final ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, byteBuffer);
        return isAnimatedImage(type);
    }

    /**
     * Unlike DrawableResource, get returns the same drawable instance on every call.
     */
    private static final class AnimatedImageDrawableResource implements Resource<Drawable> {
        private final AnimatedImageDrawable drawable;
        AnimatedImageDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }
        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }
        @Override
        public AnimatedImageDrawable get() {
            return drawable;
        }
        /**
         * Example: a 100x50 image gives 100 * 50 * 4 bytes per ARGB_8888 pixel * 2 = 40,000.
         */
        @Override
        public int getSize() {
            // Estimate of the number of bytes used by the bitmaps in this drawable.
            return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888)
                    * 2;
        }
        /**
         * Stops playback and drops registered animation callbacks. No bitmap memory is released
         * here.
         */
        @Override
        public void recycle() {
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }

    private static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        private final AnimatedImageDecoder decoder;

        ByteBufferDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(ByteBuffer byteBuffer, int width, int height, Options options) throws IOException {
            final ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
            return decoder.decode(source, width, height, options);
        }
        @Override
        public boolean handles(ByteBuffer byteBuffer, Options options) throws IOException {
            return decoder.canDecodeBuffer(byteBuffer);
        }
    }

    private static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        private final AnimatedImageDecoder decoder;

        StreamDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(InputStream is, int width, int height, Options options) throws IOException {
            // The whole stream is read into a ByteBuffer first, so the full encoded image sits in
            // memory during decode.
            final ImageDecoder.Source source = ImageDecoder.createSource(ByteBufferUtil.fromStream(is));
            return decoder.decode(source, width, height, options);
        }

        @Override
        public boolean handles(InputStream is, Options options) throws IOException {
            return decoder.canDecodeStream(is);
        }
    }
}
