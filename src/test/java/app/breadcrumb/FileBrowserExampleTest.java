/*
 * Drives the file browser end to end inside a host activity that owns the breadcrumb state. The
 * test fills files/browse under the app's files directory, then starts HostActivity, which adds a
 * FileBrowserFragment for that folder. It then acts on the rendered RecyclerView rows and on the
 * dialogs they open. Helpers measure and lay out the list by hand so its rows exist as children,
 * read each row's RowModel from its row_data tag, and run the main looper after every click so
 * posted work lands before assertions. A second test checks Breadcrumbs.pop alone, and a third
 * binds the row views straight to RowModel values.
 */
package app.breadcrumb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.model.RowModel;
import app.ui.rows.DetailRowView;
import app.ui.rows.SubtitleRowView;
import app.ui.rows.TitleItemView;
import com.solbevex.pecoapp.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import util.AppContextHolder;

/** L1, the file browser as a library's caller uses it: a host activity that implements BreadcrumbHost. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileBrowserExampleTest {

    /** The caller's part: holds the crumbs and shows the browser of files/browse in a container. */
    public static class HostActivity extends FragmentActivity implements BreadcrumbHost {
        /**
         * One instance per activity; as the user moves between folders the test reads the current
         * path back from it through getBreadcrumbs.
         */
        private final Breadcrumbs breadcrumbs = new Breadcrumbs();

        @Override
        public Breadcrumbs getBreadcrumbs() {
            return breadcrumbs;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AppContextHolder.setContext(this);
            FrameLayout container = new FrameLayout(this);
            // The container needs an id both for the add transaction and for the fragment manager
            // to put the restored browser back into it after recreate.
            container.setId(R.id.container);
            setContentView(container);
            // After recreate the fragment manager restores the browser itself, so adding it again
            // here would stack a second one on top.
            if (savedInstanceState == null) {
                // The same folder the test fills before setup, resolved against this activity's
                // files directory.
                String dir = new File(getFilesDir(), "browse").getAbsolutePath();
                getSupportFragmentManager().beginTransaction()
                        .add(container.getId(), FileBrowserFragment.newInstance(dir, "Files")).commit();
            }
        }
    }

    @Test
    public void browsesPreviewsDeletesAndSends() throws Exception {
        // Folders and files must exist before setup, because the list shown at start is asserted
        // straight away.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "browse");
        assertTrue(new File(dir, "sub").mkdirs());
        assertTrue(new File(dir, "cats").mkdirs());
        assertTrue(new File(dir, "dogs").mkdirs());
        Files.write(new File(dir, "sub/inner.txt").toPath(), "inside".getBytes());
        Files.write(new File(dir, "notes.txt").toPath(), "fed at 8".getBytes());
        // The relative source path resolves against the working directory, so the test has to run
        // from the module root.
        Files.copy(new File("src/main/res/drawable/folder.png").toPath(), new File(dir, "pic.png").toPath());
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity host = controller.get();

        // Folders come before files and each group is in name order: sub was made first, yet it
        // follows cats and dogs.
        assertEquals(Arrays.asList("cats", "dogs", "sub", "notes.txt", "pic.png"), titles(host));
        // Opening a folder re-lists its contents and adds its segment to the host's crumbs.
        row(host, "sub").performClick();
        idle();
        assertEquals(dir.getPath() + "/sub", host.getBreadcrumbs().getPath());
        assertEquals(Arrays.asList("inner.txt"), titles(host));

        // the header row's first crumb goes back to files/browse
        TextView crumbs = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) list(host).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Row 0 is the header, and its nested first children lead to the crumb text. Files fills
        // offsets 0 to 5, so the span looked up over that range belongs to the root crumb.
        assertEquals("Files > sub", crumbs.getText().toString());
        ((Spanned) crumbs.getText()).getSpans(0, 5, ClickableSpan.class)[0].onClick(crumbs);
        idle();
        assertEquals(dir.getPath(), host.getBreadcrumbs().getPath());

        // An image opens a dialog giving its pixel width and height; a text file opens one whose
        // preview text ends in a newline the file itself lacks.
        row(host, "pic.png").performClick();
        idle();
        assertEquals("Size: 24px : 24px", text(ShadowDialog.getLatestDialog(), R.id.image_size));
        row(host, "notes.txt").performClick();
        idle();
        assertEquals("fed at 8\n", text(ShadowDialog.getLatestDialog(), R.id.preview_text));
        // a turned screen shows both previews again
        host = controller.recreate().get();
        // Restored dialogs appear only once posted work runs, so the looper is idled before the
        // latest dialog is read.
        idle();
        assertEquals("fed at 8\n", text(ShadowDialog.getLatestDialog(), R.id.preview_text));

        row(host, "notes.txt").performLongClick();
        idle();
        // A long click opens an action list with three entries; index 0 deletes and index 1 sends,
        // as the steps below show.
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, actions.getListView().getCount());
        shadowOf(actions).clickOnItem(0);
        idle();
        // The file goes from disk, the toast names its full path, and the list is rebuilt without
        // its row.
        assertFalse(new File(dir, "notes.txt").exists());
        assertEquals("Deleted " + new File(dir, "notes.txt").getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("cats", "dogs", "sub", "pic.png"), titles(host));

        // on external storage, send hands the file itself to another app
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        // With dir as the external storage root, the shared stream is a file Uri of the picture's
        // own path.
        row(host, "pic.png").performLongClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // getNextStartedActivity returns the Intent passed to startActivity, here the send Intent
        // with type image/png.
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        assertEquals(Uri.fromFile(new File(dir, "pic.png")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void popTakesTheLastSegmentsWhenTheyMatch() {
        Breadcrumbs crumbs = new Breadcrumbs();
        PathSegment b = new PathSegment("b", null);
        PathSegment c = new PathSegment("c", null);
        crumbs.push(new PathSegment("/", null), new PathSegment("a", null), b, c);
        // The last two segments are b and c; a and c do not match them, so nothing is removed and
        // the path keeps all four segments.
        crumbs.pop(new PathSegment("a", null), c);
        assertEquals("/a/b/c", crumbs.getPath());
        // b and c match the tail, so both go and only / and a remain, giving /a.
        crumbs.pop(b, c);
        assertEquals("/a", crumbs.getPath());
    }

    @Test
    public void sectionRowsShowTheirModel() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        TitleItemView title = new TitleItemView(context);
        // RowModel takes the section position, then a title and a subtitle; the title row shows
        // the second argument.
        title.bindData(new RowModel(RowModel.ContentPosition.Content, "Pets", null));
        assertEquals("Pets", ((TextView) title.findViewById(R.id.title_text)).getText().toString());

        // the last row of a section has the taller divider
        SubtitleRowView subtitle = new SubtitleRowView(context);
        subtitle.bindData(new RowModel(RowModel.ContentPosition.ContentEnd, null, "Cats"));
        assertEquals("Cats", ((TextView) subtitle.findViewById(R.id.subtitle_text)).getText().toString());
        // ContentEnd takes the divider_height_end size. Rebinding the same view with Content must
        // set the plain divider_height again, as happens when a row is reused.
        int end = context.getResources().getDimensionPixelSize(R.dimen.divider_height_end);
        assertEquals(end, subtitle.findViewById(R.id.divider).getLayoutParams().height);
        subtitle.bindData(new RowModel(RowModel.ContentPosition.Content, null, "Dogs"));
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.divider_height),
                subtitle.findViewById(R.id.divider).getLayoutParams().height);

        // a file row that had no title shows the next one's
        DetailRowView detail = new DetailRowView(context);
        // The same view is bound first with an empty title and then with a real one, so the title
        // must turn visible again on reuse.
        detail.bindData(new RowModel(RowModel.ContentPosition.Content, "", "-"));
        detail.bindData(new RowModel(RowModel.ContentPosition.Content, "notes.txt", "8B"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.title_text).getVisibility());
    }

    private static void idle() {
        // Runs every task due on the main looper, so that work posted by clicks, such as fragment
        // transactions and dialog shows, finishes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(HostActivity host) {
        RecyclerView list = host.findViewById(R.id.file_list);
        // A RecyclerView creates no child rows until it is measured and laid out. 1600 pixels is
        // tall enough that none of the six rows used here fall off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static List<String> titles(HostActivity host) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(host);
        // Starts at 1 because child 0 is the breadcrumb header, which carries no file title.
        for (int i = 1; i < list.getChildCount(); i++) {
            titles.add(((RowModel) list.getChildAt(i).getTag(R.id.row_data)).title);
        }
        return titles;
    }

    private static View row(HostActivity host, String title) {
        RecyclerView list = list(host);
        for (int i = 1; i < list.getChildCount(); i++) {
            if (((RowModel) list.getChildAt(i).getTag(R.id.row_data)).title.equals(title)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the missing title as the message.
        throw new AssertionError(title);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
