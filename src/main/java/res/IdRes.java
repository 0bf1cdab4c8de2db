package res;

import com.solbevex.pecoapp.R;

/** The view ids of the file browser's preview dialogs (app/breadcrumb). */
public final class IdRes {
    public static final int previewImage = R.id.preview_image;
    public static final int imageSize = R.id.image_size;
    public static final int previewText = R.id.preview_text;
}
