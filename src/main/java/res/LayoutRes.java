package res;

import com.solbevex.pecoapp.R;

/** The layouts of the file browser's preview dialogs (app/breadcrumb). */
public final class LayoutRes {
    public static final int dialogImagePreview = R.layout.dialog_image_preview;
    public static final int dialogTextPreview = R.layout.dialog_text_preview;
}
