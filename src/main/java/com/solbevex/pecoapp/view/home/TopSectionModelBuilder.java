package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.EpoxyModel;

/**
 * A builder interface to ease constructing a {@link TopSectionModel}.
 */
public interface TopSectionModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopSectionModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TopSectionModelBuilder id(CharSequence key);
}
