package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class PlayerControlsBinding implements ViewBinding {
    public final Button playButton;
    public final SingleTextBinding firstControl;
    public final SingleTextBinding secondControl;
    public final SingleTextBinding thirdControl;
    public final ImageButton nextButton;
    public final ImageButton previousButton;
    private final LinearLayout root;
    public final ImageButton settingsButton;

    /**
     * The constructor takes three ImageButtons and three SingleTextBindings, so bind must keep
     * them in exactly this order. A swap between same-typed arguments still compiles.
     */
    private PlayerControlsBinding(LinearLayout linearLayout, Button button, ImageButton imageButton, ImageButton imageButton2, SingleTextBinding singleTextBinding, SingleTextBinding singleTextBinding2, SingleTextBinding singleTextBinding3, ImageButton imageButton3) {
        this.root = linearLayout;
        this.playButton = button;
        this.previousButton = imageButton;
        this.nextButton = imageButton2;
        this.firstControl = singleTextBinding;
        this.secondControl = singleTextBinding2;
        this.thirdControl = singleTextBinding3;
        this.settingsButton = imageButton3;
    }

    public static PlayerControlsBinding bind(View view) {
        int i = R.id.playButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.playButton);
        if (button != null) {
            i = R.id.previousButton;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.previousButton);
            if (imageButton != null) {
                i = R.id.nextButton;
                ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, R.id.nextButton);
                if (imageButton2 != null) {
                    i = R.id.firstControl;
                    // The three controls are included layouts. Their roots are looked up as plain
                    // Views and wrapped by SingleTextBinding.bind.
                    View firstView = ViewBindings.findChildViewById(view, R.id.firstControl);
                    if (firstView != null) {
                        // This nested bind runs before the next ID is looked up. A failure inside
                        // the first control therefore surfaces before the second and third are
                        // checked, and it is not reported through i.
                        SingleTextBinding bind = SingleTextBinding.bind(firstView);
                        i = R.id.secondControl;
                        View secondView = ViewBindings.findChildViewById(view, R.id.secondControl);
                        if (secondView != null) {
                            SingleTextBinding bind2 = SingleTextBinding.bind(secondView);
                            i = R.id.thirdControl;
                            View thirdView = ViewBindings.findChildViewById(view, R.id.thirdControl);
                            if (thirdView != null) {
                                SingleTextBinding bind3 = SingleTextBinding.bind(thirdView);
                                i = R.id.settingsButton;
                                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view, R.id.settingsButton);
                                if (imageButton3 != null) {
                                    return new PlayerControlsBinding((LinearLayout) view, button, imageButton, imageButton2, bind, bind2, bind3, imageButton3);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static PlayerControlsBinding inflate(LayoutInflater layoutInflater) {
        // The single-argument form inflates without a parent and never attaches, so it cannot
        // reach addView on a null viewGroup.
        return inflate(layoutInflater, null, false);
    }

    public static PlayerControlsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing attachToParent as true with a null viewGroup throws NullPointerException at
        // addView below.
        View inflate = layoutInflater.inflate(R.layout.player_controls, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
