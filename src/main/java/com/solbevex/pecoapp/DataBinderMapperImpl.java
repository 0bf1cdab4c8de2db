/*
 * Resolves data-binding classes for this module's layouts. A layout resource id is first mapped
 * through layoutIds to a local constant, and the view's tag must then match the expected layout
 * tag before a SelectableLabelBinding is created. Only item_selectable is registered, so any other
 * id yields null, and collectDependencies supplies further mappers for the rest. getLayoutId and
 * convertBrIdToString give reverse lookups for the same single layout and binding variable.
 */
package com.solbevex.pecoapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.binding.SelectableLabelBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must stay above 0. SparseIntArray.get returns 0 for a missing key, and both getDataBinder
   * methods treat 0 as "not registered".
   */
  private static final int LAYOUT_ITEMSELECTABLE = 1;

  /**
   * Capacity 1 matches the single entry put in by the static block.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.item_selectable, LAYOUT_ITEMSELECTABLE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The two library mappers are returned in this order, base adapters first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unregistered id gives 0 here, skips the whole block and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMSELECTABLE: {
          // A registered layout whose tag is anything else throws below rather than falling
          // through to null.
          if ("layout/item_selectable_0".equals(tag)) {
            return new SelectableLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_selectable is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] is never read out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Any other tag, null included, maps to 0.
    return "layout/item_selectable_0".equals(tag) ? R.layout.item_selectable : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 1 yields null.
    return localId == 1 ? "selectable" : null;
  }
}
