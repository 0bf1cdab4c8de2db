/*
 * Checks the two kinds of pool that ObjectPools builds. One is a list pool that empties each list
 * on release and hands the same instance out again. The other is a pool of Poolable objects whose
 * StateVerifier is marked recycled while pooled and cleared on acquire.
 */
package app.pool;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools.Pool;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Robolectric for android.util.Log, which the pool writes to when it builds an object. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObjectPoolsTest {

    @Test
    public void releasedListIsClearedAndHandedOutAgain() {
        Pool<List> pool = ObjectPools.createListPool(2);
        List list = pool.acquire();
        list.add("cat");
        // release returns true when the pool took the list, and it empties the list on the way in.
        assertTrue(pool.release(list));
        assertTrue(list.isEmpty());
        assertSame(list, pool.acquire());
    }

    /** The caller's part: a pooled object that refuses use while it sits in the pool. */
    static final class Buffer implements ObjectPools.Poolable {
        /**
         * Each Buffer owns its verifier, which the pool sets on release and clears on acquire.
         */
        final StateVerifier verifier = new StateVerifier();

        @Override
        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void poolableIsMarkedRecycledWhileInThePool() {
        // The first acquire finds nothing pooled and builds a Buffer through Buffer::new.
        Pool<Buffer> pool = ObjectPools.createPool(1, Buffer::new);
        Buffer buffer = pool.acquire();
        pool.release(buffer);
        assertThrows(IllegalStateException.class, buffer.verifier::throwIfRecycled);
        assertSame(buffer, pool.acquire());
        // Once acquired again, the same object passes the check without throwing.
        buffer.verifier.throwIfRecycled();
    }
}
