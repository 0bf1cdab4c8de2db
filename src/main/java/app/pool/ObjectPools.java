/*
 * Builds androidx pools whose acquire falls back to a Factory when the wrapped pool is empty, and
 * whose release runs a Resetter before handing the object back. Objects implementing Poolable also
 * have their StateVerifier's recycled flag cleared on acquire and set on release. createPool uses
 * a reset that does nothing, while the list pools clear each list.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

public abstract class ObjectPools {
    /**
     * One shared do-nothing instance serves every type, since it never touches its argument.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        public void reset(Object object) {
        }
    };

    public interface Resetter<T> {
        void reset(T t);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    private static <T> Pool<T> wrapWithDefaultResetter(Pool<T> pool, Factory<T> factory) {
        return newPool(pool, factory, defaultResetter());
    }

    private static final class ResetPool<T> implements Pool<T> {
        private final Pool<T> delegate;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResetPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = this.delegate.acquire();
            if (result == null) {
                result = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(T t) {
            if (t instanceof Poolable) {
                ((Poolable) t).getStateVerifier().setRecycled(true);
            }
            // The reset runs even when the wrapped pool is full and rejects the object; release
            // then returns false.
            this.resetter.reset(t);
            return this.delegate.release(t);
        }
    }

    private static <T> Pool<T> newPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new ResetPool(pool, factory, resetter);
    }

    private static <T> Resetter<T> defaultResetter() {
        // The unchecked cast holds because the shared resetter ignores its argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static <T> Pool<T> createPool(int maxSize, Factory<T> factory) {
        return wrapWithDefaultResetter(new SynchronizedPool(maxSize), factory);
    }

    public static Pool<List> createDefaultListPool() {
        // The default capacity is 20 lists.
        return createListPool(20);
    }

    public static Pool<List> createListPool(int maxSize) {
        return newPool(new SynchronizedPool(maxSize), new Factory<List>() {
            @Override
            public List create() {
                return new ArrayList();
            }
        }, new Resetter<List>() {
            @Override
            public void reset(List object) {
                // Cleared on release so that a reacquired list starts empty.
                object.clear();
            }
        });
    }
}
