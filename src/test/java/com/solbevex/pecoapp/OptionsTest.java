/*
 * Robolectric tests for the settings screens: the options list opened from the home screen, the
 * favourite animal choice, the support links, the invitation share buttons and the generic
 * selectable list. Each test builds an activity, clicks rows, and checks what followed. That can
 * be the intents the shadow recorded, the values in AppStore, or the preference the replacement
 * server received. Row indices are adapter positions read through the layout manager, so a row
 * must already be laid out to be found.
 */
package com.solbevex.pecoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppStore;
import app.core.UserIdentity;
import com.solbevex.pecoapp.model.CompanionAnimal;
import com.solbevex.pecoapp.model.FavoriteAnimal;
import com.solbevex.pecoapp.view.invitation.InvitationActivity;
import com.solbevex.pecoapp.view.option.OptionActivity;
import com.solbevex.pecoapp.view.option.OptionFavoriteAnimalActivity;
import com.solbevex.pecoapp.view.option.OptionSupportActivity;
import com.solbevex.pecoapp.view.widget.SelectableActivity;
import com.solbevex.pecoapp.view.widget.WebViewActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings, favourite animal, support, invitation and the selectable list (jobs O1-O5). */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @BeforeClass
    public static void startServer() {
        // Loading ServerRule here starts the replacement server and sets the API base URL before
        // the first app starts.
        ServerRule.SERVER.port();
    }

    /**
     * Each getNextStartedActivity call pops the shadow's queue. Intents without a component are
     * consumed and skipped, and the first explicit intent is returned, or null once the queue is
     * empty.
     */
    private static Intent next(Activity from) {
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        return started;
    }

    private static View row(Activity screen, int index) {
        // This uses the first RecyclerView in the window and returns null for a position that has
        // no laid-out view.
        return list(screen.getWindow().getDecorView()).getLayoutManager().findViewByPosition(index);
    }

    /**
     * This is a depth-first search in child order that returns the first RecyclerView, or null
     * when none exists. For a view that is not a ViewGroup, the loop condition fails at once.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String label(View row) {
        // This throws if the row has no labelText view, or if that view is not a TextView.
        return ((TextView) row.findViewById(R.id.labelText)).getText().toString();
    }

    @Test
    public void settingsListFromTheMovieHomeOpensEachOptionAndSwitchesPush() throws Exception {
        AppStore.Companion.setShouldShowInsuranceTutorial(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The options view is awaited because ServerRule.await runs the main looper until the home
        // screen has built it.
        ServerRule.await(() -> home.findViewById(R.id.options) != null);
        home.findViewById(R.id.options).performClick();
        // Robolectric only records started intents, so the intent from the click is replayed into
        // a new OptionActivity.
        AppCompatActivity options = Robolectric.buildActivity(OptionActivity.class, next(home)).setup().get();

        assertEquals(home.getString(R.string.invitation), label(row(options, 0)));
        // Row 5 is the version row, and its secondText must equal the installed package's
        // versionName.
        assertEquals(home.getString(R.string.option_version), label(row(options, 5)));
        assertEquals(home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName, ((TextView) row(options, 5).findViewById(R.id.secondText)).getText().toString());

        // The push switch in row 1 starts checked, and one click must clear the stored push flag.
        SwitchCompat push = row(options, 1).findViewById(R.id.toggleSwitch);
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(AppStore.Companion.getEnablePushNotification());

        // Each next(options) pops the intent of the click just made. Row 3 goes last because it
        // opens a dialog tagged "review_dialog" rather than an activity.
        row(options, 0).performClick();
        assertEquals(InvitationActivity.class.getName(), next(options).getComponent().getClassName());
        row(options, 2).performClick();
        assertEquals(OptionFavoriteAnimalActivity.class.getName(), next(options).getComponent().getClassName());
        row(options, 4).performClick();
        assertEquals(OptionSupportActivity.class.getName(), next(options).getComponent().getClassName());
        row(options, 3).performClick();
        ServerRule.await(() -> options.getSupportFragmentManager().findFragmentByTag("review_dialog") != null);
    }

    @Test
    public void choosingCatMarksItsRowStoresItAndSendsItToTheServer() {
        // With DOG stored, row 0 starts marked. Clicking row 1 must move the mark there, leave row
        // 2 unmarked and store CAT.
        AppStore.Companion.setFavoriteAnimal(FavoriteAnimal.DOG);
        Activity screen = Robolectric.buildActivity(OptionFavoriteAnimalActivity.class).setup().get();
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.iconText).getVisibility());

        row(screen, 1).performClick();
        ServerRule.await(() -> row(screen, 0).findViewById(R.id.iconText).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.iconText).getVisibility());
        assertEquals(View.GONE, row(screen, 2).findViewById(R.id.iconText).getVisibility());
        assertEquals(FavoriteAnimal.CAT, AppStore.Companion.getFavoriteAnimal());
        // The server records the choice only after its request completes, so the test awaits it
        // for the current user id.
        ServerRule.await(() -> "cat".equals(ServerRule.SERVER.preference(UserIdentity.Accessor.getUserId())));
    }

    @Test
    public void supportRowsOpenTheirPagesInTheWebView() {
        Activity screen = Robolectric.buildActivity(OptionSupportActivity.class).setup().get();
        // Rows 0 to 4 map to these prefixes in order. The check uses startsWith because the
        // inquiry URL carries a value after "optional=".
        String[] pages = {"https://www.service.example/site/faq", "https://www.service.example/inquiry?optional=",
                "https://www.service.example/site/rules", "https://www.service.example/site/policy",
                "file:///android_asset/licenses.html"};
        for (int i = 0; i < pages.length; i++) {
            row(screen, i).performClick();
            Intent web = next(screen);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(pages[i]));
            // The extra defaults to true when absent, so i = 0..3 expects true and only i = 4, the
            // licences asset, expects false.
            assertEquals(i < 4, web.getBooleanExtra("visibleTitle", true));
        }
    }

    @Test
    public void invitationSharesThroughEachServiceOnlyWithPlayServices() {
        Activity screen = Robolectric.buildActivity(InvitationActivity.class,
                InvitationActivity.Launcher.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Without the Play services package, the LINE button shows a dialog and starts no
        // activity.
        shadowOf(screen.getPackageManager()).removePackage(TestApp.PLAY_SERVICES);
        screen.findViewById(R.id.lineButton).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Reinstalling the package at the version TestApp uses makes the same button start a share
        // intent.
        TestApp.installPlayServices(screen.getPackageManager());
        screen.findViewById(R.id.lineButton).performClick();
        // The LINE share is a URI on host line.me whose text parameter is the LINE invitation
        // message. Twitter's text ends with its invite link, Facebook passes its link as u, and
        // copy puts the plain link on the clipboard.
        Uri line = shadowOf(screen).getNextStartedActivity().getData();
        assertEquals("line.me", line.getHost());
        assertEquals(screen.getString(R.string.invitation_message_for_line), line.getQueryParameter("text"));
        screen.findViewById(R.id.twitterButton).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("text").endsWith("https://invite.example/twitter"));
        screen.findViewById(R.id.facebookButton).performClick();
        assertEquals("https://invite.example/facebook", shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("u"));
        screen.findViewById(R.id.copyLinkButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://invite.example/link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void selectableListMarksTheCurrentItemAndReturnsTheChosenOne() {
        // The list holds every Sex value, with FEMALE as the current one and "pet 3" as data to
        // hand back. FEMALE is marked at row 1, so clicking row 0 must return MALE.
        Intent intent = SelectableActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                CompanionAnimal.Sex.values(), CompanionAnimal.Sex.FEMALE, "pet 3");
        Activity screen = Robolectric.buildActivity(SelectableActivity.class, intent).setup().get();
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.selectableImage).getVisibility());
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.selectableImage).getVisibility());

        row(screen, 0).performClick();
        assertTrue(screen.isFinishing());
        // The result is RESULT_OK with the chosen value under selectedKey and the data unchanged
        // under dataKey.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(CompanionAnimal.Sex.MALE, result.getSerializableExtra("selectedKey"));
        assertEquals("pet 3", result.getSerializableExtra("dataKey"));
    }
}
