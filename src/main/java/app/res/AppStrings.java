package app.res;

import com.solbevex.pecoapp.R;

/** The texts of the file browser (app/breadcrumb). */
public final class AppStrings {
    public static final int noFiles = R.string.file_browser_no_files;
    public static final int parentDirectory = R.string.file_browser_parent_directory;
    public static final int fileDeleted = R.string.file_browser_file_deleted;
    public static final int fileDeleteFailed = R.string.file_browser_file_delete_failed;
    public static final int unsupportedFile = R.string.file_browser_unsupported_file;
    public static final int noViewerApp = R.string.file_browser_no_viewer_app;
}
