/*
 * Static helpers that read the screens under test. The text helpers walk the view tree
 * depth-first, skipping invisible subtrees. One collects texts, and another finds a view of a
 * given class, passing over RecyclerViews that have no adapter. Rows are read by scrolling and
 * laying out a list at a fixed pixel size. Started intents are drained from the application
 * shadow's queue, and helpers read their target class and open activities.
 */
package com.solbevex.pecoapp.view;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.solbevex.pecoapp.ServerRule;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/** Reads what the screens under test show. */
public final class Screens {
    private Screens() {
    }

    /** The visible texts under a view, in layout order, joined by "|". */
    public static String texts(View v) {
        // Each text is followed by "|", so two texts "A" and "B" give "A|B|", and no texts give an
        // empty string.
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A TextView with text is added and then, if it is also a ViewGroup, its children are
        // walked too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Fails when two visible texts under the view, or a text and a shown image, overlap after layout. */
    public static void assertApart(View view) {
        // Each pair of texts is compared once, since j starts past i. Each text is also compared
        // with every image, but images are never compared with each other.
        List<Rect> texts = new ArrayList<>();
        List<Rect> images = new ArrayList<>();
        bounds(view, 0, 0, texts, images);
        for (int i = 0; i < texts.size(); i++) {
            for (int j = i + 1; j < texts.size(); j++) {
                // Rect.intersects needs a real overlap, so boxes (0,0,100,40) and (0,40,100,80)
                // that share only an edge pass.
                assertFalse(texts.get(i) + " on " + texts.get(j), Rect.intersects(texts.get(i), texts.get(j)));
            }
            for (Rect image : images) assertFalse(texts.get(i) + " on image " + image, Rect.intersects(texts.get(i), image));
        }
    }

    private static void bounds(View v, int x, int y, List<Rect> texts, List<Rect> images) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Positions are sums of getLeft and getTop from the given view down, so every box is
        // relative to that view's top-left corner.
        Rect r = new Rect(x, y, x + v.getWidth(), y + v.getHeight());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(r);
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) images.add(r);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                bounds(child, x + child.getLeft(), y + child.getTop(), texts, images);
            }
        }
    }

    /** The first view of the given class under v that is visible, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // A RecyclerView without an adapter is not returned, but its children are still searched.
        if (type.isInstance(v) && (!(v instanceof RecyclerView) || ((RecyclerView) v).getAdapter() != null)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's row at a position, scrolled into place and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ServerRule.await(() -> true);
        // The fixed 1080 by 1920 pixel measure and layout pass binds the scrolled-to position, and
        // the holder lookup fails if that position has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What every row of the list shows. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Every adapter position goes through row, so the list is scrolled and laid out once per
        // row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(texts(row(list, i)));
        return rows;
    }

    /** The next screen the app started (intents without a component, such as permission requests, aside). */
    public static Intent started() {
        // The one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        ServerRule.await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Component-less intents are consumed and skipped unless they are chooser or view
            // intents. The wait fails after ServerRule's ten seconds.
            while (i != null && i.getComponent() == null && !Intent.ACTION_CHOOSER.equals(i.getAction()) && !Intent.ACTION_VIEW.equals(i.getAction())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }

    public static String className(Intent intent) {
        // This returns null for intents without a component, such as chooser and view intents.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static void clearStarted() {
        // Draining the queue means a later started() sees only intents from actions after this
        // call.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup runs the activity through create, start and resume before it is returned.
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }
}
