package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.r_2;

/**
 * A builder interface to ease constructing a {@link TopCategoryNavigationModel}.
 */
public interface TopCategoryNavigationModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopCategoryNavigationModelBuilder spanSizeOverride(r_2.b_2 spanSizeOverride);

  TopCategoryNavigationModelBuilder id(CharSequence key);
}
