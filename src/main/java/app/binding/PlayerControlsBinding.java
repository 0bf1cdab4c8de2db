package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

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
        int i = 2131362012;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131362012);
        if (button != null) {
            i = 2131362148;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, 2131362148);
            if (imageButton != null) {
                i = 2131362323;
                ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, 2131362323);
                if (imageButton2 != null) {
                    i = 2131362694;
                    // The three controls are included layouts. Their roots are looked up as plain
                    // Views and wrapped by SingleTextBinding.bind.
                    View firstView = ViewBindings.findChildViewById(view, 2131362694);
                    if (firstView != null) {
                        // This nested bind runs before the next ID is looked up. A failure inside
                        // the first control therefore surfaces before the second and third are
                        // checked, and it is not reported through i.
                        SingleTextBinding bind = SingleTextBinding.bind(firstView);
                        i = 2131362695;
                        View secondView = ViewBindings.findChildViewById(view, 2131362695);
                        if (secondView != null) {
                            SingleTextBinding bind2 = SingleTextBinding.bind(secondView);
                            i = 2131362696;
                            View thirdView = ViewBindings.findChildViewById(view, 2131362696);
                            if (thirdView != null) {
                                SingleTextBinding bind3 = SingleTextBinding.bind(thirdView);
                                i = 2131362727;
                                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view, 2131362727);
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
        View inflate = layoutInflater.inflate(2131558430, viewGroup, false);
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
