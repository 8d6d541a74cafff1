/*
 * Supplies InputStream loaders for Uri models. The nested factory creates loaders that keep the
 * application context. a accepts a Uri when U3.b_2.b does. b returns the Uri wrapped in o4.b_2
 * together with data from U3.c_2.d, but only when U3.b_2.e accepts the width and height; otherwise
 * it returns null.
 */
package app.imageloader;

import T3.h_2;

import Z3.o_2;
import Z3.p_2;
import Z3.s_2;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class MediaUriLoader implements o_2<Uri, InputStream> {
    private final Context context;

    public static class MediaUriLoaderFactory implements p_2<Uri, InputStream> {
        private final Context context;

        public MediaUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public o_2<Uri, InputStream> d(s_2 multiFactory) {
            return new MediaUriLoader(this.context);
        }
    }

    public MediaUriLoader(Context context) {
        // The application context is kept instead of the caller's context, so the loader does not
        // hold a shorter-lived one.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean a(Uri uri) {
        return U3.b_2.b(uri);
    }

    @Override
    public o_2.a_2<InputStream> b(Uri model, int width, int height, h_2 options) {
        if (U3.b_2.e(width, height)) {
            return new o_2.a_2<>(new o4.b_2(model), U3.c_2.d(this.context, model));
        }
        return null;
    }
}
