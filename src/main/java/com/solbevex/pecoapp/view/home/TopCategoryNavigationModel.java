/*
 * Epoxy model for a header built on HomeHeaderModel with the model_item_category_navigation_header
 * layout. The id and spanSizeOverride overrides call the parent and return this, so chained calls
 * keep this narrower type. During binding, handlePreBind checks the model was not changed after
 * being added, and handlePostBind runs the optional bound listener and then checks again. unbind
 * reaches the parent's unbind through bindSuper, and equals and hashCode add only whether a bound
 * listener is set.
 */
package com.solbevex.pecoapp.view.home;

import android.content.Context;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.solbevex.pecoapp.R;

public class TopCategoryNavigationModel extends HomeHeaderModel implements GeneratedModel, TopCategoryNavigationModelBuilder {
    /**
     * Equality and hashing see only whether this is null, never which listener it holds.
     */
    private OnModelBoundListener boundListener;

    public TopCategoryNavigationModel(Context context, String newUrl, String recommendedUrl,
                                      String rankingUrl) {
        super(context, newUrl, recommendedUrl, rankingUrl);
    }

    @Override
    public TopCategoryNavigationModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TopCategoryNavigationModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public void addTo(final EpoxyController binding) {
        // The parent's addTo runs before addWithDebugValidation, and both get the same controller.
        super.addTo(binding);
        addWithDebugValidation(binding);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.model_item_category_navigation_header;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void unbind(HomeHeaderModel.HeaderHolder object) {
        // The object must be a HeaderHolder, the type createNewHolder creates; any other type throws
        // ClassCastException.
        bindSuper((HomeHeaderModel.HeaderHolder) object);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder model, Object object, int position) {
        // Runs before the holder is bound, so this catches changes made between addTo and binding.
        warnChangedBeforeBind(model, (HomeHeaderModel.HeaderHolder) object, position);
    }

    @Override
    public void handlePostBind(Object object, int position) {
        notifyBoundListener((HomeHeaderModel.HeaderHolder) object, position);
    }

    @Override
    protected HomeHeaderModel.HeaderHolder createNewHolder() {
        // Returns a new holder on each call; unbind, handlePreBind and handlePostBind cast to this type.
        return new HomeHeaderModel.HeaderHolder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TopCategoryNavigationModel)) {
            return false;
        }
        // Parent state is compared first; only then does the listener check run.
        if (!super.equals(o)) {
            return false;
        }
        TopCategoryNavigationModel that = (TopCategoryNavigationModel) o;
        // Both set or both unset counts as equal, even when the two listeners are different
        // objects.
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        // Example: parent hash 5 with no listener gives 31*5+0 = 155, then 29791*155 = 4617605.
        result = 29791 * result;
        return result;
    }

    @Override
    public String toString() {
        // The braces are empty since this class adds no printable fields; the parent's text
        // follows.
        return "TopCategoryNavigationModel_{"
                + "}"
                + super.toString();
    }

    public void notifyBoundListener(HomeHeaderModel.HeaderHolder object, int position) {
        if (boundListener != null) {
            // The listener runs first, and only when set; validateStateHasNotChangedSinceAdded is called afterwards either way.
            boundListener.onModelBound(this, object, position);
        }
        // validateStateHasNotChangedSinceAdded fails with this message if the listener or anything
        // else altered the model during binding.
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void warnChangedBeforeBind(EpoxyViewHolder relatedModel,
                                      HomeHeaderModel.HeaderHolder object, int position) {
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public TopCategoryNavigationModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    public void bindSuper(HomeHeaderModel.HeaderHolder object) {
        // Runs the parent's unbind; unbind is its caller here.
        super.unbind(object);
    }
}
