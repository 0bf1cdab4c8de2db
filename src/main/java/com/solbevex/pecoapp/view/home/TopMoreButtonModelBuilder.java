package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.I_2;
import com.airbnb.epoxy.r_2;

/**
 * A builder interface to ease constructing a {@link TopMoreButtonModel}.
 */
public interface TopMoreButtonModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopMoreButtonModelBuilder spanSizeOverride(r_2.b_2 spanSizeOverride);

  TopMoreButtonModelBuilder id(CharSequence key);

  /**
   * A null listener is accepted and clears the click listener.
   */
  TopMoreButtonModelBuilder clickListener(I_2 clickListener);
}
