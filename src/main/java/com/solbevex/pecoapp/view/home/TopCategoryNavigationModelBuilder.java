package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.EpoxyModel;

/**
 * A builder interface to ease constructing a {@link TopCategoryNavigationModel}.
 */
public interface TopCategoryNavigationModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopCategoryNavigationModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TopCategoryNavigationModelBuilder id(CharSequence key);
}
