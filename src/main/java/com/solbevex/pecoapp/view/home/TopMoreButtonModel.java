/*
 * Epoxy model built on ClickableModel with the model_item_top_more_button layout, adding a
 * chainable clickListener setter. Setters call onMutation before changing state, and chained calls
 * keep this narrower type. Binding runs the changed-before-bind check, then the optional bound
 * listener and a second check, while unbind goes through bindSuper to the parent. equals and
 * hashCode add only whether the bound and click listeners are set, not which objects they are.
 */
package com.solbevex.pecoapp.view.home;

import android.content.Context;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.solbevex.pecoapp.R;

public class TopMoreButtonModel extends ClickableModel implements GeneratedModel, TopMoreButtonModelBuilder {
  /**
   * Compared only as set or unset in equals and hashCode.
   */
  private OnModelBoundListener boundListener;

  public TopMoreButtonModel(Context context) {
    super(context);
  }

  @Override
  public TopMoreButtonModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopMoreButtonModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @SuppressWarnings("MissingSuperCall")
  @Override
  public void addTo(final EpoxyController binding) {
    // Parent addTo first, then addWithDebugValidation on the same controller.
    super.addTo(binding);
    addWithDebugValidation(binding);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.model_item_top_more_button;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void unbind(ClickableModel.ClickableHolder object) {
    // The object must be a ClickableHolder, as createNewHolder creates; any other type throws
    // ClassCastException.
    bindSuper((ClickableModel.ClickableHolder) object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder model, Object object, int position) {
    // Runs before binding; the check covers changes made since the model was added.
    warnChangedBeforeBind(model, (ClickableModel.ClickableHolder) object, position);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    notifyBoundListener((ClickableModel.ClickableHolder) object, position);
  }

  @Override
  protected ClickableModel.ClickableHolder createNewHolder() {
    // Returns a fresh holder each time; the casts in the bind and unbind methods rely on this
    // type.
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
    // Click listeners also count only by presence, so two models with different handlers still
    // match if all else does.
    if ((getOnClickListener() == null) != (that.getOnClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    // Example: parent hash 5 with a bound listener gives 31*5+1 = 156, then 923521*156 plus 1 for
    // a click listener = 144069277.
    result = 923521 * result + (getOnClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the stored wrapper object, not the listener originally passed in.
    return "TopMoreButton_{"
        + "clickListener=" + getOnClickListener()
        + "}"
        + super.toString();
  }

  public void notifyBoundListener(ClickableModel.ClickableHolder object, int position) {
    if (boundListener != null) {
      // The listener runs only when set; validateStateHasNotChangedSinceAdded is called afterwards either way.
      boundListener.onModelBound(this, object, position);
    }
    // Fails with this message if the model changed during binding, listener call included.
    super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void warnChangedBeforeBind(EpoxyViewHolder relatedModel,
                                    ClickableModel.ClickableHolder object, int position) {
    super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TopMoreButtonModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  public void bindSuper(ClickableModel.ClickableHolder object) {
    // Runs the parent's unbind; unbind reaches it.
    super.unbind(object);
  }

  @Override
  public TopMoreButtonModel clickListener(OnModelClickListener clickListener) {
    // onMutation runs before the listener changes.
    onMutation();
    if (clickListener == null) {
      // Null clears the listener directly, with no wrapper.
      super.setOnClickListener(null);
    } else {
      // Each call wraps the listener in a new WrappedEpoxyModelClickListener, so two models set from one listener still hold
      // distinct objects.
      super.setOnClickListener(new WrappedEpoxyModelClickListener(clickListener));
    }
    // Returning this lets calls chain with the concrete type.
    return this;
  }
}
