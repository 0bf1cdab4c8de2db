/*
 * Gives typed access to an invitation layout with a copy-link button, three share image buttons
 * and three included sub-layouts, each wrapped in its own SingleTextBinding. inflate builds
 * R.layout.invitation and passes it to bind, which walks seven ids in a fixed order and binds each
 * included view as soon as it is found. The result is built only once every lookup has succeeded;
 * otherwise bind throws naming the first id that failed.
 */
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

public final class InvitationBinding implements ViewBinding {
    public final Button copyLinkButton;
    public final SingleTextBinding firstControl;
    public final SingleTextBinding secondControl;
    public final SingleTextBinding thirdControl;
    public final ImageButton lineButton;
    public final ImageButton facebookButton;
    private final LinearLayout root;
    public final ImageButton twitterButton;

    /**
     * Only bind calls this private constructor, so its parameter order must match the call at the
     * end of bind; the three SingleTextBinding arguments and the three ImageButton arguments are
     * interchangeable by type, and swapping them would still compile.
     */
    private InvitationBinding(LinearLayout linearLayout, Button copyLinkButton, ImageButton facebookButton, ImageButton lineButton, SingleTextBinding singleTextBinding, SingleTextBinding singleTextBinding2, SingleTextBinding singleTextBinding3, ImageButton twitterButton) {
        this.root = linearLayout;
        this.copyLinkButton = copyLinkButton;
        this.facebookButton = facebookButton;
        this.lineButton = lineButton;
        this.firstControl = singleTextBinding;
        this.secondControl = singleTextBinding2;
        this.thirdControl = singleTextBinding3;
        this.twitterButton = twitterButton;
    }

    public static InvitationBinding bind(View view) {
        // i tracks the id under lookup; for example, if copyLinkButton and facebookButton are
        // found but lineButton is not, i holds R.id.lineButton when the throw runs.
        int i = R.id.copyLinkButton;
        Button copyLinkButton = (Button) ViewBindings.findChildViewById(view, R.id.copyLinkButton);
        if (copyLinkButton != null) {
            i = R.id.facebookButton;
            ImageButton facebookButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.facebookButton);
            if (facebookButton != null) {
                i = R.id.lineButton;
                ImageButton lineButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.lineButton);
                if (lineButton != null) {
                    i = R.id.firstControl;
                    View firstView = ViewBindings.findChildViewById(view, R.id.firstControl);
                    if (firstView != null) {
                        // The nested binding is created before secondControl is looked up, so any
                        // exception that SingleTextBinding.bind raises for this sub-layout
                        // surfaces ahead of a missing later id.
                        SingleTextBinding bind = SingleTextBinding.bind(firstView);
                        i = R.id.secondControl;
                        View secondView = ViewBindings.findChildViewById(view, R.id.secondControl);
                        if (secondView != null) {
                            SingleTextBinding bind2 = SingleTextBinding.bind(secondView);
                            i = R.id.thirdControl;
                            View thirdView = ViewBindings.findChildViewById(view, R.id.thirdControl);
                            if (thirdView != null) {
                                SingleTextBinding bind3 = SingleTextBinding.bind(thirdView);
                                i = R.id.twitterButton;
                                ImageButton twitterButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.twitterButton);
                                if (twitterButton != null) {
                                    return new InvitationBinding((LinearLayout) view, copyLinkButton, facebookButton, lineButton, bind, bind2, bind3, twitterButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    public static InvitationBinding inflate(LayoutInflater layoutInflater) {
        // Passing a null parent with attach false means the inflated root gets no layout params
        // from a parent and stays detached until the caller adds it.
        return inflate(layoutInflater, null, false);
    }

    public static InvitationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.invitation, viewGroup, false);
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
