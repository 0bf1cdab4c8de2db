package app.res;

import com.solbevex.pecoapp.R;

/** The view ids and tag keys of the file browser (app/breadcrumb). */
public final class AppIds {
    public static final int fileList = R.id.file_list;
    public static final int rowPosition = R.id.row_position;
}
