package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.r_2;

/**
 * A builder interface to ease constructing a {@link TopSectionModel}.
 */
public interface TopSectionModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopSectionModelBuilder spanSizeOverride(r_2.b_2 spanSizeOverride);

  TopSectionModelBuilder id(CharSequence key);
}
