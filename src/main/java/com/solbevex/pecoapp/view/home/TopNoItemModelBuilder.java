package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.EpoxyModel;

/**
 * A builder interface to ease constructing a {@link TopNoItemModel}.
 */
public interface TopNoItemModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopNoItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TopNoItemModelBuilder id(CharSequence key);
}
