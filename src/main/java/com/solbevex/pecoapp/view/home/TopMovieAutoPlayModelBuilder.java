package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.G_2;
import com.airbnb.epoxy.r_2;

/**
 * A builder interface to ease constructing a {@link TopMovieAutoPlayModel}.
 */
public interface TopMovieAutoPlayModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopMovieAutoPlayModelBuilder spanSizeOverride(r_2.b_2 spanSizeOverride);

  TopMovieAutoPlayModelBuilder id(CharSequence key);

  /**
   * A null listener is accepted and clears any earlier one.
   */
  TopMovieAutoPlayModelBuilder onBoundListener(G_2 onBoundListener);
}
