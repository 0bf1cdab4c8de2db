/*
 * Chainable setters for a TopMovieAutoPlayModel, which implements each one and returns itself.
 */
package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyModel;

/**
 * A builder interface to ease constructing a {@link TopMovieAutoPlayModel}.
 */
public interface TopMovieAutoPlayModelBuilder {


  TopMovieAutoPlayModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TopMovieAutoPlayModelBuilder id(CharSequence key);

  /**
   * Null clears the listener, so none runs after binding.
   */
  TopMovieAutoPlayModelBuilder onBoundListener(OnModelBoundListener onBoundListener);
}
