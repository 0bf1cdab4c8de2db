/*
 * Epoxy model built on MessageModel with the model_item_top_no_message layout, constructed with a
 * message type handed to the parent. It adds no fields of its own beyond the bound listener, so
 * equality is the parent's plus whether that listener is set. Binding checks for changes before
 * and after the optional listener runs, and unbind goes through bindSuper to the parent.
 */
package com.solbevex.pecoapp.view.home;

import android.content.Context;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.solbevex.pecoapp.R;

public class TopNoItemModel extends MessageModel implements GeneratedModel, TopNoItemModelBuilder {
  /**
   * Only its presence, not its identity, affects equals and hashCode.
   */
  private OnModelBoundListener boundListener;

  public TopNoItemModel(Context context, MessageType messageType) {
    super(context, messageType);
  }

  @Override
  public TopNoItemModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopNoItemModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @SuppressWarnings("MissingSuperCall")
  @Override
  public void addTo(final EpoxyController binding) {
    // Parent addTo runs before addWithDebugValidation, both with the same controller.
    super.addTo(binding);
    addWithDebugValidation(binding);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.model_item_top_no_message;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void unbind(MessageHolder object) {
    // The object must be a MessageHolder, as createNewHolder creates; any other type throws ClassCastException.
    bindSuper((MessageHolder) object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder model, Object object, int position) {
    // Runs before binding to catch changes made since the model was added.
    warnChangedBeforeBind(model, (MessageHolder) object, position);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    notifyBoundListener((MessageHolder) object, position);
  }

  @Override
  protected MessageHolder createNewHolder() {
    // Returns a fresh MessageHolder each time, the type the casts here expect.
    return new MessageHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopNoItemModel)) return false;
    if (!super.equals(o)) return false;
    TopNoItemModel that = (TopNoItemModel) o;
    // Both set or both unset is treated as a match.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    // Example: parent hash 7, no listener gives 31*7 = 217, then 29791*217 = 6464647.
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
      // The listener runs only when set; validateStateHasNotChangedSinceAdded is called afterwards either way.
      boundListener.onModelBound(this, object, position);
    }
    // Fails with this message if binding changed the model.
    super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void warnChangedBeforeBind(EpoxyViewHolder relatedModel,
      MessageHolder object, int position) {
    super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TopNoItemModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  public void bindSuper(MessageHolder object) {
    // Runs the parent's unbind; unbind reaches it.
    super.unbind(object);
  }
}
