package app.pool;

/**
 * The recycled flag of a pooled object, set by ObjectPools on release and cleared on acquire.
 * (Glide's StateVerifier has the same calls, but its setRecycled is visible only inside Glide.)
 */
public final class StateVerifier {
    private volatile boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    /** For the pooled object to call before use: a released object must not be used. */
    public void throwIfRecycled() {
        if (recycled) {
            throw new IllegalStateException("Already released");
        }
    }
}
