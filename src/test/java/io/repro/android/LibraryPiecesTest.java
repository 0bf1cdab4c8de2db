/*
 * Two Robolectric tests call small library helpers the way their callers would. The first test
 * runs several helpers one after another: the instant-app check, binder-to-interface lookup,
 * bundle building, an undispatched coroutine call, constant callables and ids, a dialog's content
 * view and the advertising id lookup. The second test drives an EmptyRecyclerView through an
 * adapter whose item count is held in a one-element array, so the test can change the count and
 * then notify the list.
 */
package io.repro.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;
import app.coroutines.CoroutineUtils;
import app.dialog.DelegatingDialog;
import app.dynamic.ObjectWrapper;
import app.ids.ViewIds;
import app.instantapp.InstantAppChecker;
import app.rx.AlwaysTrue;
import bundle.BundleKt;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.utils.EmptyRecyclerView;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The small library pieces that compute something, called as their callers would.
 * It sits in io.repro.android because AAIDUtil is visible only there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryPiecesTest {

    @Test
    public void piecesGiveTheirResults() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(InstantAppChecker.isInstantApp(context));

        ObjectWrapper local = new ObjectWrapper.Stub() {
        };
        Binder remote = new Binder();
        // A null binder gives null. A stub's own binder gives back that same stub. A plain Binder
        // gives an object whose asBinder returns that same Binder.
        assertNull(ObjectWrapper.Stub.asInterface(null));
        assertSame(local, ObjectWrapper.Stub.asInterface(local.asBinder()));
        assertSame(remote, ObjectWrapper.Stub.asInterface(remote).asBinder());

        // The pair with a null value still creates its key, which is why containsKey("none") holds
        // below.
        Bundle bundle = BundleKt.bundleOf(new Pair<>("count", 3), new Pair<>("tags", new String[] {"cat"}),
                new Pair<>("none", null));
        assertEquals(3, bundle.getInt("count"));
        assertArrayEquals(new String[] {"cat"}, bundle.getStringArray("tags"));
        assertTrue(bundle.containsKey("none"));

        // A one-element array lets the anonymous Continuation store its result where the test can
        // read it afterwards.
        Object[] resumed = new Object[1];
        // The block turns "pochi" into "pochi!", and the assertion below expects that value to
        // reach resumeWith synchronously.
        CoroutineUtils.INSTANCE.<String, String>runUndispatched((name, continuation) -> name + "!", "pochi",
                new Continuation<String>() {
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(Object result) {
                        resumed[0] = result;
                    }
                });
        assertEquals("pochi!", resumed[0]);

        assertEquals(true, AlwaysTrue.CALLABLE_TRUE.call());
        assertTrue(AlwaysTrue.PREDICATE_TRUE.test(null));
        assertEquals(R.id.contentView, ViewIds.contentViewId);

        // the dialog's content goes through the AppCompat delegate, which finds its views
        DelegatingDialog dialog = new DelegatingDialog(new ContextThemeWrapper(context, R.style.AppTheme), 0) {
        };
        TextView text = new TextView(dialog.getContext());
        // The TextView gets the contentView id so that findViewById can locate it after
        // setContentView.
        text.setId(R.id.contentView);
        dialog.setContentView(text);
        assertSame(text, dialog.findViewById(R.id.contentView));

        // the device's advertising id, the same on each lookup
        BlockingQueue<String> aaid = new ArrayBlockingQueue<>(2);
        // The id comes back through a callback, not a return value. The test therefore queues it
        // and waits up to ten seconds. The capacity of 2 covers the two lookups in this test.
        AAIDUtil.retrieveAAID(context, aaid::add);
        String id = aaid.poll(10, TimeUnit.SECONDS);
        assertEquals(36, id.length());
        // A second lookup must deliver the same id string as the first.
        AAIDUtil.retrieveAAID(context, aaid::add);
        assertEquals(id, aaid.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void emptyViewShowsWhileTheAdapterHasNoItems() {
        Context context = RuntimeEnvironment.getApplication();
        EmptyRecyclerView list = new EmptyRecyclerView(context, null);
        View empty = new View(context);
        // The adapter reads the count from this array, so the test can raise it to 1 later without
        // a new adapter.
        int[] count = {0};
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count[0];
            }
        };
        // With the empty view set and an adapter reporting zero items, the empty view is visible
        // right after setAdapter.
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The count is changed before notifyItemInserted, so getItemCount already returns 1 when
        // the list reacts. The empty view then goes GONE and the list stays VISIBLE.
        count[0] = 1;
        adapter.notifyItemInserted(0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
