/*
 * Builds object pools that create instances on demand and reset them on return. FactoryPool wraps
 * another e_2. Its b takes from that pool and falls back to a Factory when the pool yields null,
 * and its a runs a Resetter before passing an instance on. Poolable instances also get their
 * PoolState in-pool mark updated on each take and return. List pools clear each list on return,
 * while Poolable pools use a reset that does nothing.
 */
package app.pool2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.pool.e_2;
import app.pool.g_2;

public final class ObjectPools {
    private static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        public void reset(Object o) {
        }
    };

    private static final <T extends Poolable> e_2<T> createPool(e_2<T> pool, Factory<T> factory) {
        Resetter<T> resetter = getNoOpResetter();
        return wrapPool(pool, factory, resetter);
    }



    private static final <T> e_2<T> wrapPool(e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new ObjectPools.FactoryPool<T>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static final <T> Resetter<T> getNoOpResetter() {
        // The unchecked cast cannot fail at run time because generics are erased and reset ignores
        // its argument.
        return (Resetter<T>) noOpResetter;
    }


    public static final <T extends Poolable> e_2<T> createBoundedPool(int maxSize, Factory<T> factory) {
        return createPool(new g_2<T>(maxSize), factory);
    }

    public static final <T> e_2<List<T>> createDefaultListPool() {
        // The default bound of 20 is passed unchanged to the g_2 constructor.
        int maxSize = 20;
        return createListPool(maxSize);
    }

    public static final <T> e_2<List<T>> createListPool(int maxSize) {
        return wrapPool(
                 new g_2<List<T>>(maxSize)
                , new Factory<List<T>>() {
                   public List<T> create() {
                       return new ArrayList<>();
                   }
               }
                , new Resetter<List<T>>() {
                   public void reset(List<T> list) {
                       // Because lists are cleared on return, a list taken from the pool starts
                       // empty whether it is new or reused.
                       list.clear();
                   }
               }
                );
    }

    public interface Poolable {
        PoolState getPoolState();
    }

    private static final class FactoryPool<T> implements e_2<T> {
        private final e_2<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Marks the instance as pooled, resets it and hands it back to the wrapped pool.
        @Override
        public boolean a(T instance) {
            if (instance instanceof Poolable) {
                PoolState poolState = ((Poolable)instance).getPoolState();
                poolState.setInPool(true);
            }

            // The reset runs before the wrapped pool receives the instance, and the wrapped pool's
            // result is returned as is.
            this.resetter.reset(instance);
            return this.pool.a(instance);
        }

        // Takes an instance from the wrapped pool, creating a new one when the pool is empty.
        @Override
        public T b() {
            T instance = this.pool.b();
            if (instance == null) {
                instance = this.factory.create();
                // Level 2 is Log.VERBOSE, so a creation is logged only when verbose logging is
                // enabled for the FactoryPools tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }

            // Both new and reused Poolable instances are marked as out of the pool before they are
            // returned.
            if (instance instanceof Poolable) {
                ((Poolable)instance).getPoolState().setInPool(false);
            }

            return instance;
        }
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public interface Factory<T> {
        T create();
    }
}
