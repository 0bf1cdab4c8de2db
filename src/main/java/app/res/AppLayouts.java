package app.res;

import com.solbevex.pecoapp.R;

/** The layouts of the file browser (app/breadcrumb). */
public final class AppLayouts {
    public static final int fileBrowser = R.layout.file_browser;
}
