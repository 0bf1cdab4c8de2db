/*
 * Shows a text file's contents in a dialog titled with the file name. The caller sets the file
 * with setFile and then adds the fragment with showIn. onSaveInstanceState keeps the file under
 * "file" for recreation. onCreateDialog reads the whole file line by line into one string and puts
 * it into the layout's text view.
 */
package app.breadcrumb;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import app.R;
import util.AppContextHolder;
import util.ErrorLogger;

public class TextPreviewDialog extends DialogFragment {

    private File file;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The file is set through setFile before the first show and kept in the saved state, so a
        // recreated dialog reads it back.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
        }
        if (!file.exists()) {
            dismissAllowingStateLoss();
            Toast.makeText(AppContextHolder.getContext(),
                    "file not found!", Toast.LENGTH_LONG)
                    .show();
        }

        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View dView = inflater.inflate(R.layout.dialog_text_preview, null, false);

        TextView textView = (TextView) dView.findViewById(R.id.preview_text);
        // Starts from the view's layout text, so the file content is appended after it.
        StringBuilder sb = new StringBuilder(textView.getText());

        FileReader fileReader = null;
        BufferedReader br = null;

        try {
            fileReader = new FileReader(file);
            br = new BufferedReader(fileReader);
            String line;
            // readLine drops each line ending, and the system separator is added after every line.
            // "a\r\nb" becomes "a", separator, "b", separator, ending with a trailing separator.
            while ((line = br.readLine()) != null) {
                sb.append(line).append(System.getProperty("line.separator"));
            }

        } catch (FileNotFoundException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            // The BufferedReader wraps fileReader and is closed first. Each is null-checked
            // because opening may have failed before it was assigned.
            try {
                if (br != null) {
                    br.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }

        // The whole file is held in memory as one string before it is set on the view.
        textView.setText(sb.toString());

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
