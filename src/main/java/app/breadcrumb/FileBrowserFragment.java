/*
 * Lists the directory named by the shared breadcrumb path in a RecyclerView, with the breadcrumb
 * bar as a header row. onAttach pushes this fragment's segment before onActivityCreated reads the
 * path to list files, and onDetach pops it again. Tapping a directory replaces this fragment with
 * a child one on the back stack, and a crumb click pops back to the matching entry. A file tap
 * opens the file in an in-app preview dialog or an external app, and a long press offers share,
 * open and delete through FileActionDialog.
 */
package app.breadcrumb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.R;
import app.files.FileTypes;
import app.model.RowModel;
import app.rowadapter.RowAdapter;
import app.ui.rows.DetailRowView;

/**
 * Lists one directory per fragment. The directory is the shared breadcrumb path, which this
 * fragment extends by its own segment on attach and shortens again in onDetach.
 */
public class FileBrowserFragment extends Fragment {
    /**
     * openFile matches these as case-sensitive substrings of the absolute path.
     */
    public static final String[] IMAGE_EXTENSIONS = {".jpg", ".bmp", ".gif", ".png"};
    /**
     * Assigned by loadFiles in both its empty and its filled branch.
     */
    FileAdapter adapter;
    private Breadcrumbs breadcrumbs;
    /**
     * Pushed in onAttach; the pop in onDetach only succeeds while this segment is still last in
     * the shared trail.
     */
    private PathSegment rootSegment;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_browser, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.file_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full width and wrapped height for the header row.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The crumb's path is built the same way as the back-stack name given when entering a
        // subdirectory, so the two can be matched.
        View breadcrumbView = this.breadcrumbs.createView(getActivity(), new Breadcrumbs.OnSegmentClickListener() {
            @Override
            public void onSegmentClick(PathSegment pathSegment, String path) {
                FileBrowserFragment.this.getParentFragmentManager().popBackStack(path, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        breadcrumbView.setLayoutParams(layoutParams);
        // loadFiles creates the adapter, so it has to run before the header can be added.
        loadFiles();
        FileAdapter fileAdapter = this.adapter;
        if (fileAdapter == null) {
            return;
        }
        // The header is also added to the empty-directory adapter, so the crumbs stay usable for
        // going back.
        fileAdapter.addHeaderView(breadcrumbView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments must come from newInstance or fromArguments, which store both keys.
        this.rootSegment = new PathSegment(getArguments().getString("dirName"), getArguments().getString("displayName"));
        // The host activity must implement BreadcrumbHost, otherwise this cast throws
        // ClassCastException.
        this.breadcrumbs = ((BreadcrumbHost) activity).getBreadcrumbs();
        this.breadcrumbs.push(this.rootSegment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.breadcrumbs.pop(this.rootSegment);
    }

    /**
     * Subclasses can override this and onFileSend to change what a tap or a share does.
     */
    protected void onFileClick(File file) {
        openFile(Intent.ACTION_VIEW, file);
    }

    protected void onFileSend(File file) {
        openFile(Intent.ACTION_SEND, file);
    }

    private void loadFiles() {
        // listFiles gives null when the path is not a readable directory. The filter drops entries
        // with an empty name.
        File[] files = new File(this.breadcrumbs.getPath()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.getName().equals("");
            }
        });
        // An empty or unreadable directory gets an empty adapter with no click listeners.
        if (files == null || files.length == 0) {
            Toast.makeText(getActivity(), R.string.file_browser_no_files, Toast.LENGTH_SHORT).show();
            final FileAdapter fileAdapter = new FileAdapter(getActivity(), Collections.emptyList());
            this.adapter = fileAdapter;
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        // The entry named "build/generated/source/rs" goes first and directories go before plain
        // files. Two directories or two plain files are ordered by name.
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object obj, Object obj2) {
                return compareFiles((File) obj, (File) obj2);
            }

            public int compareFiles(File o1, File o2) {
                if (o1.getName().equals("build/generated/source/rs")) {
                    return -1;
                }
                if (o2.getName().equals("build/generated/source/rs")) {
                    return 1;
                }
                if (o1.isDirectory() && !o2.isDirectory()) {
                    return -1;
                }
                if (o2.isDirectory() && !o1.isDirectory()) {
                    return 1;
                }
                return o1.getName().compareTo(o2.getName());
            }
        });
        List<FileEntry> fileList = new LinkedList<>();
        for (File file : files) {
            String displayName = file.getName();
            String subtitle = null;
            // The "build/generated/source/rs" entry is shown under its parent directory's name,
            // with the parent-directory subtitle in place of size and date.
            if (displayName.equals("build/generated/source/rs")) {
                displayName = file.getParentFile().getName();
                subtitle = getString(R.string.file_browser_parent_directory);
            }
            fileList.add(new FileEntry(file, displayName, subtitle));
        }
        final FileAdapter fileAdapter2 = new FileAdapter(getActivity(), fileList);
        this.adapter = fileAdapter2;
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new RowAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(View view, RowModel item, long rowId) {
                // The row index comes from the tag set in onBindViewHolder, which indexes the
                // files list rather than the adapter position.
                FileEntry fileEntry = fileAdapter2.getItem((Integer) view.getTag(R.id.row_position));
                File selItem = fileEntry.getFile();
                String fileName = selItem.getName();
                if (fileName.equals("build/generated/source/rs")) {
                    // The special entry goes up one level by popping the newest back-stack entry.
                    FileBrowserFragment.this.getParentFragmentManager().popBackStack();
                } else if (selItem.isDirectory()) {
                    // The back-stack name is the path before the child pushes its segment. While
                    // viewing a/b, the entry that opened b is named "a". Clicking crumb "a" (path
                    // "a") therefore pops that entry inclusively and leaves the fragment for a.
                    FileBrowserFragment.this.getParentFragmentManager().beginTransaction().replace(FileBrowserFragment.this.getId(), FileBrowserFragment.newInstance(fileName, fileEntry.getDisplayName())).addToBackStack(FileBrowserFragment.this.breadcrumbs.getPath()).commit();
                } else {
                    FileBrowserFragment.this.onFileClick(selItem);
                }
            }
        });
        this.adapter.setOnItemLongClickListener(new RowAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClickItem(View view, RowModel item, long rowId) {
                // The index is kept so that onDelete removes the same row.
                int index = (Integer) view.getTag(R.id.row_position);
                FileEntry fileEntry = fileAdapter2.getItem(index);
                FileActionDialog.newInstance(FileBrowserFragment.this.getActivity(), fileEntry.getDisplayName(), fileEntry.getFile(), index, new FileActionDialog.FileActionListener() {
                    @Override
                    public void onShare(File selItem, int index) {
                        FileBrowserFragment.this.onFileSend(selItem);
                    }

                    @Override
                    public void onOpen(File selItem, int index) {
                        FileBrowserFragment.this.onFileClick(selItem);
                    }

                    @Override
                    public void onDelete(File item, int index) {
                        // File.delete returns false on failure, for example on a non-empty
                        // directory, and the row then stays.
                        if (item.delete()) {
                            Toast.makeText(FileBrowserFragment.this.getActivity(), FileBrowserFragment.this.getString(R.string.file_browser_file_deleted, item.getAbsolutePath()), Toast.LENGTH_SHORT).show();
                            fileAdapter2.removeItem(index);
                            return;
                        }
                        Toast.makeText(FileBrowserFragment.this.getActivity(), FileBrowserFragment.this.getString(R.string.file_browser_file_delete_failed, item.getAbsolutePath()), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void openImageViewer(File selItem) {
        ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog();
        imagePreviewDialog.setTargetFragment(this, 0);
        imagePreviewDialog.setFile(selItem);
        imagePreviewDialog.showIn(getActivity(), (String) null);
    }

    private void openOtherViewer(File selItem) {
        TextPreviewDialog imagePreviewDialog = new TextPreviewDialog();
        imagePreviewDialog.setTargetFragment(this, 0);
        imagePreviewDialog.setFile(selItem);
        imagePreviewDialog.showIn(getActivity(), (String) null);
    }

    /**
     * Files outside the external storage root open in an in-app preview whatever the action, so
     * ACTION_SEND also previews them. Images go to ImagePreviewDialog, text files to
     * TextPreviewDialog, and anything else gets a toast.
     */
    private void openFile(String action, File selItem) {
        if (!selItem.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            for (String ext : IMAGE_EXTENSIONS) {
                // The match can fall anywhere past the first character, so "/x/a.png.txt" counts
                // as an image.
                if (selItem.getAbsolutePath().indexOf(ext) > 0) {
                    openImageViewer(selItem);
                    return;
                }
            }
            if (FileTypes.isTextFile(selItem.getAbsolutePath())) {
                openOtherViewer(selItem);
                return;
            } else {
                Toast.makeText(getActivity(), R.string.file_browser_unsupported_file, Toast.LENGTH_LONG).show();
                return;
            }
        }
        String fileName = selItem.getName();
        int last = fileName.lastIndexOf('.');
        // Takes the lowercased text after the last dot, so "Scan.PDF" gives "pdf". A name without
        // a dot gives "".
        String fileExt = last >= 0 ? fileName.substring(last + 1).toLowerCase(Locale.US) : "";
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String contentType = mimeTypeMap.getMimeTypeFromExtension(fileExt);
        Intent intent;
        if (Intent.ACTION_VIEW.equals(action)) {
            // VIEW sets both data and type, while SEND sets only the type and passes the file URI
            // as EXTRA_STREAM. NO_HISTORY keeps the started activity out of the history stack.
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(selItem), contentType).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(Intent.ACTION_SEND).setType(contentType).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(selItem)).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(getActivity(), R.string.file_browser_no_viewer_app, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * onAttach reads both strings back to build this fragment's segment.
     */
    public static FileBrowserFragment newInstance(String dirName, String displayName) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle arguments = new Bundle();
        arguments.putString("dirName", dirName);
        arguments.putString("displayName", displayName);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The bundle must hold the same "dirName" and "displayName" keys that newInstance writes.
     */
    public static Fragment fromArguments(Bundle arguments) {
        return newInstance(arguments.getString("dirName"), arguments.getString("displayName"));
    }

    /**
     * Keeps the FileEntry list parallel to the RowAdapter's row models, so both must change
     * together.
     */
    private static class FileAdapter extends RowAdapter {
        private final List<FileEntry> files;

        public FileAdapter(Context context, List<FileEntry> files2) {
            super(context, FileEntry.toItems(files2), true);
            this.files = files2;
        }

        public FileEntry getItem(int pos) {
            return this.files.get(pos);
        }

        /**
         * Removes from both lists at the same index to keep them aligned, then redraws every row.
         */
        public void removeItem(int pos) {
            this.files.remove(pos);
            getItems().remove(pos);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Rows whose item index is negative get no position tag and no folder icon.
            int pos = getItemIndex(position);
            if (pos >= 0) {
                DetailRowView detailRowView = (DetailRowView) holder.itemView;
                // The click and long-click listeners in loadFiles read this tag back.
                detailRowView.setTag(R.id.row_position, Integer.valueOf(pos));
                FileEntry fileEntry = this.files.get(pos);
                // Directories get a folder icon on the right. Other rows clear it, because row
                // views are reused for other items.
                if (fileEntry.isDirectory()) {
                    detailRowView.setCompoundDrawableRight(fileEntry.getIcon(detailRowView.getContext()));
                } else {
                    detailRowView.setCompoundDrawableRight(null);
                }
            }
        }
    }

    static class FileEntry {
        private static String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};
        private File file;
        private String displayName;
        private String customSubtitle;

        public FileEntry(File _file, String displayName, String customSubtitle) {
            this.file = _file;
            this.displayName = displayName;
            this.customSubtitle = customSubtitle;
        }

        /**
         * Divides by 1024 while the value is above 1024, counting the steps. 1536 gives step 1 and
         * "1.50KB", while 1024 stays at step 0 and prints "1024B". The decimal separator follows
         * the default locale.
         */
        private static String formatSize(long size) {
            int step = 0;
            long curSize;
            for (curSize = size; curSize > 1024; curSize /= 1024) {
                step++;
            }
            // Caps the unit at PB for values beyond the table.
            String unit = UNITS[Math.min(step, UNITS.length - 1)];
            if (step == 0) {
                return String.format("%d%s", Long.valueOf(curSize), unit);
            }
            double curSize2 = size;
            double pow = Math.pow(1024, (double) step);
            return String.format("%.2f%s", Double.valueOf(curSize2 / pow), unit);
        }

        public static List<RowModel> toItems(List<FileEntry> files) {
            // Timestamps use the fixed Asia/Tokyo time zone, not the device zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
            df.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            List<RowModel> items = new ArrayList<>(files.size());
            for (FileEntry entry : files) {
                items.add(new RowModel(RowModel.ContentPosition.Content, entry.getDisplayName(), entry.getSubtitle(df)));
            }
            if (!items.isEmpty()) {
                // The last row is marked ContentEnd and the rest Content; an empty list stays
                // empty.
                items.get(items.size() - 1).contentPosition = RowModel.ContentPosition.ContentEnd;
            }
            return items;
        }

        public String getDisplayName() {
            // Falls back to the file name when no display name was given or the given one is
            // empty.
            return TextUtils.isEmpty(displayName) ? file.getName() : displayName;
        }

        public File getFile() {
            return file;
        }

        /**
         * A custom subtitle replaces the default "size, modified time" text, in which directories
         * show "-" instead of a size.
         */
        public String getSubtitle(SimpleDateFormat df) {
            if (!TextUtils.isEmpty(customSubtitle)) {
                return customSubtitle;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(file.isDirectory() ? "-" : formatSize(file.length()));
            sb.append(", ");
            sb.append(df.format(new Date(file.lastModified())));
            return sb.toString();
        }

        public boolean isDirectory() {
            return file.isDirectory();
        }

        public Drawable getIcon(Context context) {
            if (!file.isDirectory()) {
                return null;
            }
            Drawable folderIcon = context.getResources().getDrawable(R.drawable.folder);
            // The bounds are set to the intrinsic size before the drawable is handed to the row
            // view.
            folderIcon.setBounds(0, 0, folderIcon.getIntrinsicWidth(), folderIcon.getIntrinsicHeight());
            return folderIcon;
        }
    }
}
