/*
 * Shows an image file in a dialog, along with its width and height in pixels. The caller sets the
 * file with setFile and then adds the fragment with showIn. onSaveInstanceState keeps the file
 * under "file" for recreation. onCreateDialog decodes the image, fills the layout and sizes the
 * window to full width.
 */
package app.breadcrumb;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

import app.R;
import util.AppContextHolder;

public class ImagePreviewDialog extends DialogFragment {

    private File file;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The file is set through setFile before the first show and kept in the saved state, so a
        // recreated dialog reads it back.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
        }
        // For a missing file the dismissal is allowed to lose state, and the toast uses the
        // application context instead of the fragment's activity.
        if (!file.exists()) {
            dismissAllowingStateLoss();
            Toast.makeText(AppContextHolder.getContext(),
                    "file not found!", Toast.LENGTH_LONG)
                    .show();
        }

        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View dView = inflater.inflate(R.layout.dialog_image_preview, null, false);

        ImageView imageView = (ImageView) dView.findViewById(R.id.preview_image);
        TextView sizeText = (TextView) dView.findViewById(R.id.image_size);

        // decodeFile fills outWidth and outHeight in these options while decoding, and the size
        // text below is read from them.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        imageView.setImageBitmap(bitmap);

        int height = options.outHeight;
        int width = options.outWidth;

        // The size is appended to the text the layout already gives the view; a 640 by 480 image
        // adds "640px : 480px".
        sizeText.setText(sizeText.getText().toString()
                + width + "px : " + height + "px");


        Dialog dialog = new Dialog(this.getActivity());
        dialog.setTitle(file.getName());
        dialog.setContentView(dView);
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreateDialog reads back.
        outState.putSerializable("file", file);
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * commitAllowingStateLoss lets the transaction go through after the activity has saved its
     * state, where a plain commit would throw.
     */
    public void showIn(FragmentActivity activity, String tag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(this, tag);
        transaction.show(this);
        transaction.commitAllowingStateLoss();
    }

}
