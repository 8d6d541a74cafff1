/*
 * Supplies InputStream loaders for Uri models. The nested factory creates loaders holding the
 * application context. a accepts a Uri when U3.b_2.d does. b pairs the Uri, wrapped in o4.b_2,
 * with data from U3.c_2.g, but only when U3.b_2.e accepts the size and the options carry a size
 * limit of -1. Otherwise b returns null.
 */
package app.imageloader;

import T3.h_2;

import Z3.o_2;
import Z3.p_2;
import Z3.s_2;

import android.content.Context;
import android.net.Uri;

import c4.L_2;

import java.io.InputStream;

public class OriginalUriLoader implements o_2<Uri, InputStream> {
    private final Context context;

    public static class OriginalUriLoaderFactory implements p_2<Uri, InputStream> {
        private final Context context;

        public OriginalUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public o_2<Uri, InputStream> d(s_2 multiFactory) {
            return new OriginalUriLoader(this.context);
        }
    }

    public OriginalUriLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean a(Uri uri) {
        return U3.b_2.d(uri);
    }

    @Override
    public o_2.a_2<InputStream> b(Uri model, int width, int height, h_2 options) {
        if (U3.b_2.e(width, height) && hasNoSizeLimit(options)) {
            return new o_2.a_2<>(new o4.b_2(model), U3.c_2.g(this.context, model));
        }
        return null;
    }

    /**
     * Returns true only when the option under L_2.d is present and equals -1. If the option is
     * absent or has any other value, such as 1024, b returns null.
     */
    private boolean hasNoSizeLimit(h_2 options) {
        Long sizeLimit = options.c(L_2.d);
        return sizeLimit != null && sizeLimit.longValue() == -1;
    }
}
