/*
 * Epoxy model built on MovieItemModel with the model_item_top_movie layout; the constructor hands
 * movie, category, column type and position to the parent. It adds a chainable rank setter, and
 * rank takes part in equals, hashCode and toString. Binding checks for changes before and after
 * the optional bound listener runs, and unbind goes through bindSuper to the parent's unbind.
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

public class TopMovieModel extends MovieItemModel implements GeneratedModel, TopMovieModelBuilder {
  /**
   * Counted in equals and hashCode only as set or unset.
   */
  private OnModelBoundListener boundListener;

  public TopMovieModel(Context context, Movie movie, MovieItemModel.MovieCategory category,
      MovieItemModel.ColumnType columnType, int position) {
    super(context, movie, category, columnType, position);
  }

  @Override
  public TopMovieModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopMovieModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @SuppressWarnings("MissingSuperCall")
  @Override
  public void addTo(final EpoxyController binding) {
    // Parent addTo first, then addWithDebugValidation with the same controller.
    super.addTo(binding);
    addWithDebugValidation(binding);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.model_item_top_movie;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void unbind(MovieItemHolder object) {
    // The object must be a MovieItemHolder, as createNewHolder creates; any other type throws
    // ClassCastException.
    bindSuper((MovieItemHolder) object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder model, Object object, int position) {
    // Runs before binding; the check catches changes made after the model was added.
    warnChangedBeforeBind(model, (MovieItemHolder) object, position);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    notifyBoundListener((MovieItemHolder) object, position);
  }

  @Override
  protected MovieItemHolder createNewHolder() {
    // A new holder on each call, matching the casts in the bind and unbind methods.
    return new MovieItemHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopMovieModel)) return false;
    if (!super.equals(o)) return false;
    TopMovieModel that = (TopMovieModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    // Ranks compare with Integer.equals, so two nulls match and null never matches a number.
    if (getRank() != null ? !getRank().equals(that.getRank()) : that.getRank() != null)  {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    // Example: parent hash 5, no listener gives 155, then rank 3 gives 923521*155+3 = 143145758.
    result = 923521 * result + (getRank() != null ? getRank().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows null when no rank has been set.
    return "TopMovieModel_{"
        + "rank=" + getRank()
        + "}"
        + super.toString();
  }

  public void notifyBoundListener(MovieItemHolder object, int position) {
    if (boundListener != null) {
      // The listener runs only when set; validateStateHasNotChangedSinceAdded is called afterwards either way.
      boundListener.onModelBound(this, object, position);
    }
    // Fails with this message if binding changed the model, rank included.
    super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void warnChangedBeforeBind(EpoxyViewHolder relatedModel,
      MovieItemHolder object, int position) {
    super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TopMovieModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  public void bindSuper(MovieItemHolder object) {
    // Runs the parent's unbind; unbind calls it.
    super.unbind(object);
  }

  @Override
  public TopMovieModel rank(Integer rank) {
    // onMutation runs before the rank is stored. Null is allowed and is handled by equals and hashCode.
    onMutation();
    super.setRank(rank);
    return this;
  }
}
