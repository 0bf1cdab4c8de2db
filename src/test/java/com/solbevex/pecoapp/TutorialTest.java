/*
 * Robolectric test of first-run onboarding on the home screen. It drives the tutorial dialog
 * through its pages, picks cat in the animal grid, and checks that the layout of the "none" row
 * stays fixed while it is toggled. After the action button is pressed, it checks the stored
 * favourite animal, the value the server received and the cleared insurance tutorial flag. It then
 * checks that the featured movie's player is set to play. Each click is followed by idling the
 * main looper so its posted work runs before the next check.
 */
package com.solbevex.pecoapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppStore;
import app.core.UserIdentity;
import app.tutorial.TutorialFragment;
import com.solbevex.pecoapp.model.FavoriteAnimal;
import com.solbevex.pecoapp.view.movie.MoviePlayerView;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// a phone of today (Robolectric's default 320x470 screen puts the featured movie below the fold)
@Config(qualifiers = "w360dp-h780dp")
public class TutorialTest {

    @BeforeClass
    public static void startServer() {
        ServerRule.SERVER.port();
    }

    @Test
    public void choosingCatAndDoneStoresItFinishesOnboardingAndStartsThePreview() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog is added asynchronously under the tag "tutorial", so the test waits for it.
        ServerRule.await(() -> home.getSupportFragmentManager().findFragmentByTag("tutorial") != null);
        DialogFragment tutorial = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tutorial");
        shadowOf(Looper.getMainLooper()).idle();
        View next = tutorial.requireView().findViewById(R.id.actionButton);

        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.requireView().findViewById(R.id.catHitArea).performClick();
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // At this point no animal is chosen, and the action button stays disabled until a grid
        // item is picked.
        assertFalse(next.isEnabled());

        TutorialFragment grid = null;
        // The last TutorialFragment among the dialog's children is used. This fails if there is
        // none.
        for (Fragment f : tutorial.getChildFragmentManager().getFragments()) if (f instanceof TutorialFragment) grid = (TutorialFragment) f;
        RecyclerView animals = grid.requireView().findViewById(R.id.recyclerView);
        // "none" (no icon) keeps its label's place however often it is chosen and dropped
        int margin = noneLabelMargin(animals);
        for (int i = 0; i < 2; i++) {
            // Clicking position 7 twice chooses "none" and drops it again before its label margin
            // is compared.
            animals.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.container).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(margin, noneLabelMargin(animals));
        // This is layout child 1, not adapter position 1, and it is the choice that stores CAT.
        animals.getChildAt(1).findViewById(R.id.container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.isEnabled());
        next.performClick();
        // The looper clock moves on two seconds so that delayed work from the last click runs
        // before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(tutorial.getDialog());
        assertEquals(FavoriteAnimal.CAT, AppStore.Companion.getFavoriteAnimal());
        ServerRule.await(() -> "cat".equals(ServerRule.SERVER.preference(UserIdentity.Accessor.getUserId())));
        assertFalse(AppStore.Companion.getShouldShowInsuranceTutorial());
        // the featured movie on the movie top page starts its preview
        ServerRule.await(() -> {
            MoviePlayerView featured = home.findViewById(R.id.player_view);
            // The preview counts as started once the player view has a player with playWhenReady
            // set.
            return featured != null && featured.getPlayer() != null && featured.getPlayer().getPlayWhenReady();
        });
    }

    private static int noneLabelMargin(RecyclerView animals) {
        // This needs position 7 to have a laid-out view holder, and throws otherwise.
        View label = animals.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.typeLabel);
        return ((ViewGroup.MarginLayoutParams) label.getLayoutParams()).getMarginStart();
    }
}
