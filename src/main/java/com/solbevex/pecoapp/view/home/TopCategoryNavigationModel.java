package com.solbevex.pecoapp.view.home;

import android.content.Context;

import com.airbnb.epoxy.G_2;
import com.airbnb.epoxy.m_2;
import com.airbnb.epoxy.r_2;
import com.airbnb.epoxy.t_2;
import com.airbnb.epoxy.u_2;
import com.solbevex.pecoapp.R;

/**
 * Adds no fields of its own. Equality and hash add only whether a bound listener is set.
 */
public class TopCategoryNavigationModel extends HomeHeaderModel implements u_2, TopCategoryNavigationModelBuilder {
    private G_2 boundListener;

    public TopCategoryNavigationModel(Context context, String subTitle1, String buttonText,
                                      String title1) {
        super(context, subTitle1, buttonText, title1);
    }

    @Override
    public TopCategoryNavigationModel G(long id) {
        super.G(id);
        return this;
    }

    @Override
    public TopCategoryNavigationModel id(CharSequence key) {
        super.H(key);
        return this;
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public void t(final m_2 binding) {
        super.t(binding);
        u(binding);
    }

    @Override
    protected int z() {
        return R.layout.model_item_category_navigation_header;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void R(Object object) {
        // The object must be a HeaderHolder, the type W creates; any other type throws
        // ClassCastException.
        bindSuper((HomeHeaderModel.HeaderHolder) object);
    }

    @Override
    public void p(t_2 model, Object object, int position) {
        warnChangedBeforeBind(model, (HomeHeaderModel.HeaderHolder) object, position);
    }

    @Override
    public void f(Object object, int position) {
        notifyBoundListener((HomeHeaderModel.HeaderHolder) object, position);
    }

    @Override
    protected HomeHeaderModel.HeaderHolder W() {
        // Returns a new holder on each call; R, p and f cast to this type.
        return new HomeHeaderModel.HeaderHolder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TopCategoryNavigationModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TopCategoryNavigationModel that = (TopCategoryNavigationModel) o;
        // Compares only whether a listener is present, not which one; hashCode follows the same
        // rule.
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        // Multiplies by 31 cubed and adds nothing. With super hash 1 and a listener:
        // (31*1+1)*29791 = 953312.
        result = 29791 * result;
        return result;
    }

    @Override
    public String toString() {
        return "TopCategoryNavigationModel_{"
                + "}"
                + super.toString();
    }

    public void notifyBoundListener(HomeHeaderModel.HeaderHolder object, int position) {
        if (boundListener != null) {
            // The listener runs first, and only when set; S is called afterwards either way.
            boundListener.a(this, object, position);
        }
        super.S("The model was changed during the bind call.", position);
    }

    public void warnChangedBeforeBind(t_2 relatedModel,
                                      HomeHeaderModel.HeaderHolder object, int position) {
        // Of the three arguments, only position is passed on.
        super.S("The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public TopCategoryNavigationModel spanSizeOverride(r_2.b_2 spanSizeOverride) {
        super.Q(spanSizeOverride);
        return this;
    }

    public void bindSuper(HomeHeaderModel.HeaderHolder object) {
        super.a0(object);
    }
}
