package app.res;

import com.solbevex.pecoapp.R;

/** The images of the file browser (app/breadcrumb). */
public final class AppDrawables {
    public static final int folder = R.drawable.folder;
}
