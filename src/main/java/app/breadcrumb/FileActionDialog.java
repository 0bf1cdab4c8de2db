/*
 * Shows a list dialog of actions for one file or directory and reports the chosen one to a
 * FileActionListener, along with the file and the list position the caller passed in. newInstance
 * puts the title, file and position into the fragment arguments, shows the dialog under the tag
 * "property", then sets the listener. onCreateDialog rebuilds the rest from those arguments.
 */
package app.breadcrumb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

public class FileActionDialog extends DialogFragment {

    /**
     * Each label here must match a literal tested in onClick; a label with no matching branch
     * closes the dialog without a callback.
     */
    private static final String[] ACTIONS_FILE = new String[]{
            "削除",
            "送る",
            "開く"
    };

    private static final String[] ACTIONS_DIRECTORY = new String[]{
            "削除"
    };

    /**
     * Kept only on this instance and not in the arguments, so it comes solely from setListener.
     */
    private FileActionListener listener;

    public static FileActionDialog newInstance(
            FragmentActivity activity, String title, File file, int position,
            FileActionListener listener) {
        FileActionDialog dialog = new FileActionDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("file", file);
        args.putInt("position", position);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "property");
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final int position = args.getInt("position");
        final File file = (File) args.getSerializable("file");
        String title = args.getString("title");
        // A null title falls back to the absolute path, e.g. "/sdcard/a.txt".
        if (title == null) {
            title = file.getAbsolutePath();
        }

        // Directories can only be deleted
        final String[] labels;
        if (file.isDirectory()) {
            labels = ACTIONS_DIRECTORY;
        } else {
            labels = ACTIONS_FILE;
        }
        final ArrayAdapter<String> ad
                = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, labels);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setAdapter(ad, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Dismissal comes before the callback, so the listener runs while the
                        // dialog is already closing.
                        dismiss();
                        // which indexes labels; a negative value has no label and ends the click
                        // here.
                        if (which < 0) {
                            return;
                        }

                        // Matching on label text instead of index lets the file and directory
                        // lists differ in length and order.
                        String label = labels[which];
                        if ("削除".equals(label)) {
                            listener.onDelete(file, position);
                        } else if ("送る".equals(label)) {
                            listener.onShare(file, position);
                        } else if ("開く".equals(label)) {
                            listener.onOpen(file, position);
                        }
                    }
                })
                .setCancelable(true)
                .create();
    }

    public void setListener(FileActionListener l) {
        this.listener = l;
    }

    /**
     * position is passed through unchanged from newInstance to every callback.
     */
    public interface FileActionListener {
        void onDelete(File file, int position);
        void onShare(File file, int position);
        void onOpen(File file, int position);
    }

}
