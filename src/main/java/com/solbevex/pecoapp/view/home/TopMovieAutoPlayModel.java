/*
 * Epoxy model built on AutoplayMovieModel with the model_item_top_autoplay_movie layout; the
 * constructor hands movie and category to the parent. onBoundListener is the setter here for the
 * bound listener, which handlePostBind calls before re-checking that the model's state is
 * unchanged. handlePreBind runs the same check before binding, and unbind routes through
 * releaseHolder to the parent. equals and hashCode add only whether a bound listener is set.
 */
package com.solbevex.pecoapp.view.home;

import android.content.Context;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.model.Movie;

public class TopMovieAutoPlayModel extends AutoplayMovieModel implements GeneratedModel, TopMovieAutoPlayModelBuilder {
  /**
   * Assigned through onBoundListener; equals and hashCode see only whether it is null.
   */
  private OnModelBoundListener boundListener;

  public TopMovieAutoPlayModel(Context context, Movie movie, AutoplayMovieModel.MovieCategory category) {
    super(context, movie, category);
  }

  @Override
  public void releaseHolder(AutoplayHolder object) {
    // Passes the holder to the parent unchanged; unbind routes here.
    super.releaseHolder(object);
  }

  @Override
  public TopMovieAutoPlayModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopMovieAutoPlayModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @SuppressWarnings("MissingSuperCall")
  @Override
  public void addTo(final EpoxyController binding) {
    // Parent addTo runs first, then addWithDebugValidation with the same controller.
    super.addTo(binding);
    addWithDebugValidation(binding);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.model_item_top_autoplay_movie;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void unbind(AutoplayHolder object) {
    // Unlike the sibling models, unbind calls releaseHolder, not super.unbind. The object must be an
    // AutoplayHolder.
    releaseHolder((AutoplayHolder) object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder model, Object object, int position) {
    // Runs before binding, checking for changes made since the model was added.
    warnChangedBeforeBind(model, (AutoplayHolder) object, position);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    notifyBoundListener((AutoplayHolder) object, position);
  }

  @Override
  protected AutoplayHolder createNewHolder() {
    // Each call returns a new AutoplayHolder, the type the other casts expect.
    return new AutoplayHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopMovieAutoPlayModel)) return false;
    if (!super.equals(o)) return false;
    TopMovieAutoPlayModel that = (TopMovieAutoPlayModel) o;
    // Set versus unset is all that matters; two different listeners compare equal.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    // Example: parent hash 5 with no listener gives 155, then 29791*155 = 4617605.
    result = 29791 * result;
    return result;
  }

  @Override
  public String toString() {
    return "TopMovieAutoPlayModel_{"
        + "}"
        + super.toString();
  }

  public void notifyBoundListener(AutoplayHolder object, int position) {
    if (boundListener != null) {
      // Receives this model, the holder and the adapter position.
      boundListener.onModelBound(this, object, position);
    }
    // Fails with this message if binding changed the model, the listener call included.
    super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void warnChangedBeforeBind(EpoxyViewHolder relatedModel,
      AutoplayHolder object, int position) {
    super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TopMovieAutoPlayModel onBoundListener(OnModelBoundListener onBoundListener) {
    // onMutation runs before the field changes.
    onMutation();
    // Null is accepted and makes notifyBoundListener skip the listener call.
    this.boundListener = onBoundListener;
    return this;
  }

  @Override
  public TopMovieAutoPlayModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }
}
