package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.r_2;

/**
 * A builder interface to ease constructing a {@link TopNoItemModel}.
 */
public interface TopNoItemModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopNoItemModelBuilder spanSizeOverride(r_2.b_2 spanSizeOverride);

  TopNoItemModelBuilder id(CharSequence key);
}
