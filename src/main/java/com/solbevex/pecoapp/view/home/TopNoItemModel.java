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
public class TopNoItemModel extends MessageModel implements u_2, TopNoItemModelBuilder {
  private G_2 boundListener;

  public TopNoItemModel(Context context, MessageType messageType) {
    super(context, messageType);
  }

  @Override
  public TopNoItemModel G(long id) {
    super.G(id);
    return this;
  }

  @Override
  public TopNoItemModel id(CharSequence key) {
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
    return R.layout.model_item_top_no_message;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void R(Object object) {
    // The object must be a MessageHolder, as W creates; any other type throws ClassCastException.
    bindSuper((MessageHolder) object);
  }

  @Override
  public void p(t_2 model, Object object, int position) {
    warnChangedBeforeBind(model, (MessageHolder) object, position);
  }

  @Override
  public void f(Object object, int position) {
    notifyBoundListener((MessageHolder) object, position);
  }

  @Override
  protected MessageHolder W() {
    return new MessageHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopNoItemModel)) return false;
    if (!super.equals(o)) return false;
    TopNoItemModel that = (TopNoItemModel) o;
    // Compares presence only, not which listener.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    // Multiplies by 31 cubed and adds nothing. With super hash 2 and no listener: 62*29791 =
    // 1847042.
    result = 29791 * result;
    return result;
  }

  @Override
  public String toString() {
    return "TopNoItemModel_{"
        + "}"
        + super.toString();
  }

  public void notifyBoundListener(MessageHolder object, int position) {
    if (boundListener != null) {
      // The listener runs only when set; S is called afterwards either way.
      boundListener.a(this, object, position);
    }
    super.S("The model was changed during the bind call.", position);
  }

  public void warnChangedBeforeBind(t_2 relatedModel,
      MessageHolder object, int position) {
    super.S("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TopNoItemModel spanSizeOverride(r_2.b_2 spanSizeOverride) {
    super.Q(spanSizeOverride);
    return this;
  }

  public void bindSuper(MessageHolder object) {
    super.a0(object);
  }
}
