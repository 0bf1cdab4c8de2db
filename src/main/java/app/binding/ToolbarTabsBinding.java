/*
 * Binds the toolbar_tabs layout, a ConstraintLayout root with a Toolbar and a title text, a
 * RadioGroup with two radio buttons, a Material TabLayout and a ViewPager. inflate inflates,
 * optionally attaches and calls bind. bind finds the seven children in order and throws naming the
 * first missing id. The binding only holds references: nothing here pairs the TabLayout with the
 * ViewPager or listens to the RadioGroup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.solbevex.pecoapp.R;

public final class ToolbarTabsBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * Looked up under nav_article. The field name gives only a position, not the id.
	 */
	@NonNull
	public final RadioButton firstRadioButton;

	/**
	 * Looked up under nav_movies.
	 */
	@NonNull
	public final RadioButton secondRadioButton;

	@NonNull
	public final RadioGroup radioGroup;

	@NonNull
	public final TabLayout tabLayout;

	@NonNull
	public final ViewPager viewPager;

	@NonNull
	public final Toolbar toolbar;

	/**
	 * Looked up under toolbar_title.
	 */
	@NonNull
	public final TextView titleText;

	private ToolbarTabsBinding(@NonNull ConstraintLayout rootView,
							   @NonNull RadioButton firstRadioButton,
							   @NonNull RadioButton secondRadioButton, @NonNull RadioGroup radioGroup,
							   @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager,
							   @NonNull Toolbar toolbar, @NonNull TextView titleText) {
		this.rootView = rootView;
		this.firstRadioButton = firstRadioButton;
		this.secondRadioButton = secondRadioButton;
		this.radioGroup = radioGroup;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
		this.toolbar = toolbar;
		this.titleText = titleText;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ToolbarTabsBinding inflate(@NonNull LayoutInflater inflater,
											 @Nullable ViewGroup parent, boolean attachToParent) {
		// parent is used only for layout params. When attachToParent is true, the root is added
		// below and parent must be non-null.
		View root = inflater.inflate(R.layout.toolbar_tabs, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ToolbarTabsBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one leaves its id for the error.
		int id;
		// The id names here mix snake_case (nav_article, nav_movies, toolbar_title) with camelCase
		// (toolbarTabsTabLayout, toolbarTabsViewPager). Each must match the layout exactly, or the
		// lookup returns null and bind throws naming that id.
		missingId: {
			id = R.id.nav_article;
			RadioButton firstRadioButton = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (firstRadioButton == null) {
				break missingId;
			}

			id = R.id.nav_movies;
			RadioButton secondRadioButton = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (secondRadioButton == null) {
				break missingId;
			}

			id = R.id.radioGroup;
			RadioGroup radioGroup = (RadioGroup) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (radioGroup == null) {
				break missingId;
			}

			id = R.id.toolbarTabsTabLayout;
			TabLayout tabLayout = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) {
				break missingId;
			}

			id = R.id.toolbarTabsViewPager;
			ViewPager viewPager = (ViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			id = R.id.toolbar;
			Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) {
				break missingId;
			}

			id = R.id.toolbar_title;
			TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			// Throws ClassCastException if the root is not a ConstraintLayout.
			return new ToolbarTabsBinding((ConstraintLayout) rootView, firstRadioButton,
					secondRadioButton, radioGroup, tabLayout, viewPager, toolbar, titleText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
