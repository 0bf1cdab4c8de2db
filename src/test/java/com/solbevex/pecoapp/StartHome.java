/*
 * A manual start run, skipped by the suite, that launches the app as its manifest does and reports
 * what the home screen shows. It starts the replacement server, looks up the package's launch
 * intent and builds that activity. It then waits until the visible page's list holds more than
 * three rows. The tab labels and each row's Epoxy model class with its texts are printed, and the
 * window is drawn into a PNG file. The helpers find the current page's list and collect visible
 * texts depth-first.
 */
package com.solbevex.pecoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): starts the replacement server, then the app as its manifest
 * starts it (App, then the launcher activity through resume), prints what the home screen shows
 * and writes it to target/home-screen.png. Not part of the suite: run with -Dtest=StartHome.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartHome {

    @org.junit.BeforeClass
    public static void startServer() {
        ServerRule.SERVER.port();
    }

    @Test
    public void start() throws Exception {
        // Setting the dbg system property sends Robolectric's log output to standard output.
        if (System.getProperty("dbg") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        // The activity class is taken from the manifest's launcher entry, so whichever activity
        // that entry names is the one started.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + app.getClass().getName() + ", then " + launcher.getName()
                + " (server " + ServerRule.SERVER.baseUrl() + ")");

        View decor = activity.getWindow().getDecorView();
        // The wait calls topList up to twice per check, and the check stays false while no resumed
        // page has a RecyclerView yet.
        ServerRule.await(() -> topList(activity) != null && topList(activity).getChildCount() > 3);

        TabLayout tabs = find(decor, TabLayout.class);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's label is the visible texts of its custom view joined by spaces.
            labels.add(String.join(" ", texts(tabs.getTabAt(i).getCustomView())));
        }
        System.out.println("Tabs: " + labels);

        RecyclerView list = topList(activity);
        System.out.println("Top page (" + list.getAdapter().getItemCount() + " rows):");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The rows are assumed to be Epoxy view holders, and each is printed as its model's
            // simple class name followed by its texts joined by " | ".
            EpoxyViewHolder holder = (EpoxyViewHolder) list.getChildViewHolder(row);
            System.out.println("  " + holder.getModel().getClass().getSimpleName() + ": "
                    + String.join(" | ", texts(row)));
        }

        // The bitmap has the decor view's laid-out size. With the NATIVE graphics mode, draw
        // renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the test run.
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /** The recycler of the movie home's current page (the top page at start). */
    private static RecyclerView topList(Activity activity) {
        // Only resumed top-level fragments are searched, and the first child page that is
        // user-visible and has a view supplies the list. The method returns null until such a page
        // exists.
        for (Fragment tab : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!tab.isResumed()) continue;
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page.getUserVisibleHint() && page.getView() != null) {
                    return find(page.getView(), RecyclerView.class);
                }
            }
        }
        return null;
    }

    /**
     * The view itself is checked before its children, depth-first in child order.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible view hides its whole subtree. A TextView with text is taken as a leaf, and
        // an empty TextView adds nothing.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
