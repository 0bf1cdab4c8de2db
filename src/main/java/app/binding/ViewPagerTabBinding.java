/*
 * Binds the view_pager_tab layout, a CoordinatorLayout root with a ViewPager and a
 * RecyclerTabLayout from the recyclertablayout library. inflate inflates the layout, attaches it
 * when asked and hands the root to bind. bind finds both children or throws with the first missing
 * id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.nshmura.recyclertablayout.RecyclerTabLayout;

import com.solbevex.pecoapp.R;

public final class ViewPagerTabBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final ViewPager viewPager;

	/**
	 * This is a RecyclerTabLayout, not Material's TabLayout. A view of another class under
	 * tabLayout makes the cast in bind throw ClassCastException.
	 */
	@NonNull
	public final RecyclerTabLayout tabLayout;

	private ViewPagerTabBinding(@NonNull CoordinatorLayout rootView, @NonNull ViewPager viewPager,
								@NonNull RecyclerTabLayout tabLayout) {
		this.rootView = rootView;
		this.viewPager = viewPager;
		this.tabLayout = tabLayout;
	}

	@Override
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ViewPagerTabBinding inflate(@NonNull LayoutInflater inflater,
											  @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.view_pager_tab, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ViewPagerTabBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one leaves its id for the error.
		int id;
		// The ViewPager is looked up first, under viewPagerTabViewPager, then tabLayout. With both
		// missing, the error names viewPagerTabViewPager.
		missingId: {
			id = R.id.viewPagerTabViewPager;
			ViewPager viewPager = (ViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			id = R.id.tabLayout;
			RecyclerTabLayout tabLayout = (RecyclerTabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) {
				break missingId;
			}

			return new ViewPagerTabBinding((CoordinatorLayout) rootView, viewPager, tabLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
