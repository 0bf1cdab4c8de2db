package com.solbevex.pecoapp.view.home;

import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.EpoxyModel;

/**
 * A builder interface to ease constructing a {@link TopMoreButtonModel}.
 */
public interface TopMoreButtonModelBuilder {


  /**
   * Each setter returns the builder, so calls can be chained.
   */
  TopMoreButtonModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TopMoreButtonModelBuilder id(CharSequence key);

  /**
   * A null listener is accepted and clears the click listener.
   */
  TopMoreButtonModelBuilder clickListener(OnModelClickListener clickListener);
}
