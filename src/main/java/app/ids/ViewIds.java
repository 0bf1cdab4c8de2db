package app.ids;

public abstract class ViewIds {
    /**
     * Resource id of the content view; it must match the app's generated resource ids.
     */
    public static final int contentViewId;

    static {
        contentViewId = 2131362744;
    }
}
