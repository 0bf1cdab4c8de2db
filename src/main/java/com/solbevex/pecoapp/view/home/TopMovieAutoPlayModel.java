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
 * Its only own state is the optional bound listener set through onBoundListener.
 */
public class TopMovieAutoPlayModel extends AutoplayMovieModel implements u_2, TopMovieAutoPlayModelBuilder {
  private G_2 boundListener;

  public TopMovieAutoPlayModel(Context context, Movie movie, AutoplayMovieModel.MovieCategory category) {
    super(context, movie, category);
  }

  @Override
  public void releaseHolder(AutoplayHolder object) {
    // Passes the holder to the parent unchanged; R routes here.
    super.releaseHolder(object);
  }

  @Override
  public TopMovieAutoPlayModel G(long id) {
    super.G(id);
    return this;
  }

  @Override
  public TopMovieAutoPlayModel id(CharSequence key) {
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
    return R.layout.model_item_top_autoplay_movie;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void R(Object object) {
    // Unlike the sibling models, R calls releaseHolder, not a0. The object must be an
    // AutoplayHolder.
    releaseHolder((AutoplayHolder) object);
  }

  @Override
  public void p(t_2 model, Object object, int position) {
    warnChangedBeforeBind(model, (AutoplayHolder) object, position);
  }

  @Override
  public void f(Object object, int position) {
    notifyBoundListener((AutoplayHolder) object, position);
  }

  @Override
  protected AutoplayHolder W() {
    return new AutoplayHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopMovieAutoPlayModel)) return false;
    if (!super.equals(o)) return false;
    TopMovieAutoPlayModel that = (TopMovieAutoPlayModel) o;
    // Only presence is compared, so two different listeners count as equal.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    // Multiplies by 31 cubed and adds nothing. With super hash 1 and a listener: 32*29791 =
    // 953312.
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
      // Runs only after onBoundListener was given a non-null listener.
      boundListener.a(this, object, position);
    }
    super.S("The model was changed during the bind call.", position);
  }

  public void warnChangedBeforeBind(t_2 relatedModel,
      AutoplayHolder object, int position) {
    super.S("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TopMovieAutoPlayModel onBoundListener(G_2 onBoundListener) {
    // L runs before the field changes.
    L();
    // Null clears the listener, so notifyBoundListener skips the call.
    this.boundListener = onBoundListener;
    return this;
  }

  @Override
  public TopMovieAutoPlayModel spanSizeOverride(r_2.b_2 spanSizeOverride) {
    super.Q(spanSizeOverride);
    return this;
  }
}
