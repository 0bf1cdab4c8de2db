package com.solbevex.pecoapp.view.home;

import android.content.Context;

import com.airbnb.epoxy.G_2;
import com.airbnb.epoxy.I_2;
import com.airbnb.epoxy.N_2;
import com.airbnb.epoxy.m_2;
import com.airbnb.epoxy.r_2;
import com.airbnb.epoxy.t_2;
import com.airbnb.epoxy.u_2;
import com.solbevex.pecoapp.R;

/**
 * Equality and hash add whether a bound listener and a click listener are set.
 */
public class TopMoreButtonModel extends ClickableModel implements u_2, TopMoreButtonModelBuilder {
  private G_2 boundListener;

  public TopMoreButtonModel(Context context) {
    super(context);
  }

  @Override
  public TopMoreButtonModel G(long id) {
    super.G(id);
    return this;
  }

  @Override
  public TopMoreButtonModel id(CharSequence key) {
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
    return R.layout.model_item_top_more_button;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void R(Object object) {
    // The object must be a ClickableHolder, as W creates; any other type throws
    // ClassCastException.
    bindSuper((ClickableModel.ClickableHolder) object);
  }

  @Override
  public void p(t_2 model, Object object, int position) {
    warnChangedBeforeBind(model, (ClickableModel.ClickableHolder) object, position);
  }

  @Override
  public void f(Object object, int position) {
    notifyBoundListener((ClickableModel.ClickableHolder) object, position);
  }

  @Override
  protected ClickableModel.ClickableHolder W() {
    return new ClickableModel.ClickableHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopMoreButtonModel)) return false;
    if (!super.equals(o)) return false;
    TopMoreButtonModel that = (TopMoreButtonModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    // Only presence is compared, because each listener is wrapped in a new object.
    if ((getOnClickListener() == null) != (that.getOnClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    // 923521 is 31 to the fourth. With super hash 1 and both listeners set: (31*1+1)*923521+1 =
    // 29552673.
    result = 923521 * result + (getOnClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TopMoreButton_{"
        + "clickListener=" + getOnClickListener()
        + "}"
        + super.toString();
  }

  public void notifyBoundListener(ClickableModel.ClickableHolder object, int position) {
    if (boundListener != null) {
      // The listener runs only when set; S is called afterwards either way.
      boundListener.a(this, object, position);
    }
    super.S("The model was changed during the bind call.", position);
  }

  public void warnChangedBeforeBind(t_2 relatedModel,
                                    ClickableModel.ClickableHolder object, int position) {
    super.S("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TopMoreButtonModel spanSizeOverride(r_2.b_2 spanSizeOverride) {
    super.Q(spanSizeOverride);
    return this;
  }

  public void bindSuper(ClickableModel.ClickableHolder object) {
    super.a0(object);
  }

  @Override
  public TopMoreButtonModel clickListener(I_2 clickListener) {
    // L runs before the listener changes.
    L();
    if (clickListener == null) {
      super.setOnClickListener(null);
    } else {
      // Each call wraps the listener in a new N_2, so two models set from one listener still hold
      // distinct objects.
      super.setOnClickListener(new N_2(clickListener));
    }
    return this;
  }
}
