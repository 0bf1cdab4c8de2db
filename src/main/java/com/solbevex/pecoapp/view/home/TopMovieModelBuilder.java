package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.EpoxyModel;

/**
 * A builder interface to ease constructing a {@link TopMovieModel}.
 */
public interface TopMovieModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopMovieModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TopMovieModelBuilder id(CharSequence key);

  /**
   * Rank is a nullable Integer.
   */
  TopMovieModelBuilder rank(Integer rank);
}
