/*
 * A single shared instance maps URL strings to i_2 values through a j_2 created with argument 20.
 * A null URL reads as a miss and is never stored.
 */
package graphics;

import D.j_2;
import r1.i_2;

public class MemoryCache {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final MemoryCache instance = new MemoryCache();
    private final j_2<String, i_2> cache;

    MemoryCache() {
        cache = new j_2<>(20);
    }

    public static MemoryCache getInstance() {
        return instance;
    }

    public i_2 get(String url) {
        if (url == null)
            return null;
        return cache.c(url);
    }

    public void put(String url, i_2 bitmapRequest) {
        if (url == null) {
            return;
        }
        cache.d(url, bitmapRequest);
    }
}
