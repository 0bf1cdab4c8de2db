package com.solbevex.pecoapp.view.home;

import android.content.Context;

import com.airbnb.epoxy.G_2;
import com.airbnb.epoxy.m_2;
import com.airbnb.epoxy.r_2;
import com.airbnb.epoxy.t_2;
import com.airbnb.epoxy.u_2;
import com.solbevex.pecoapp.R;
import com.solbevex.pecoapp.model.Movie;

/**
 * Adds a nullable rank to equality, hash and toString.
 */
public class TopMovieModel extends MovieItemModel implements u_2, TopMovieModelBuilder {
  private G_2 boundListener;

  public TopMovieModel(Context context, Movie movie, MovieItemModel.MovieCategory category,
      MovieItemModel.ColumnType columnType, int margin) {
    super(context, movie, category, columnType, margin);
  }

  @Override
  public TopMovieModel G(long id) {
    super.G(id);
    return this;
  }

  @Override
  public TopMovieModel id(CharSequence key) {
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
    return R.layout.model_item_top_movie;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void R(Object object) {
    // The object must be a MovieItemHolder, as W creates; any other type throws
    // ClassCastException.
    bindSuper((MovieItemHolder) object);
  }

  @Override
  public void p(t_2 model, Object object, int position) {
    warnChangedBeforeBind(model, (MovieItemHolder) object, position);
  }

  @Override
  public void f(Object object, int position) {
    notifyBoundListener((MovieItemHolder) object, position);
  }

  @Override
  protected MovieItemHolder W() {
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
    // Null-safe: two null ranks are equal, and a null rank never equals a set one.
    if (getRank() != null ? !getRank().equals(that.getRank()) : that.getRank() != null)  {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    // A null rank hashes as 0. With super hash 1, no listener and rank 3: 31*923521+3 = 28629154.
    result = 923521 * result + (getRank() != null ? getRank().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TopMovieModel_{"
        + "rank=" + getRank()
        + "}"
        + super.toString();
  }

  public void notifyBoundListener(MovieItemHolder object, int position) {
    if (boundListener != null) {
      // The listener runs only when set; S is called afterwards either way.
      boundListener.a(this, object, position);
    }
    super.S("The model was changed during the bind call.", position);
  }

  public void warnChangedBeforeBind(t_2 relatedModel,
      MovieItemHolder object, int position) {
    super.S("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TopMovieModel spanSizeOverride(r_2.b_2 spanSizeOverride) {
    super.Q(spanSizeOverride);
    return this;
  }

  public void bindSuper(MovieItemHolder object) {
    super.a0(object);
  }

  @Override
  public TopMovieModel rank(Integer rank) {
    // L runs before the rank is stored. Null is allowed and is handled by equals and hashCode.
    L();
    super.setRank(rank);
    return this;
  }
}
