/*
 * Epoxy list model for a header view built in code. It carries one required view state and four
 * optional listeners, and its setters return the same instance so calls can be chained. A
 * controller first fills the model through its builder methods and then calls addTo, which rejects
 * the model if no view state was set. Epoxy then builds the view, binds the state to it, and calls
 * the listeners at the matching bind, unbind and visibility points. equals and hashCode cover the
 * view state and whether each listener is present, and Epoxy uses them to diff models and spot
 * changes made after adding.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

public class DetailScreenHeaderViewModel_ extends EpoxyModel<DetailScreenHeaderView> implements GeneratedModel<DetailScreenHeaderView>, DetailScreenHeaderViewModelBuilder {
    private OnModelBoundListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 0 records whether viewState was assigned. It is needed because a null field alone would
     * not tell "never set" apart from a model that was reset.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);
    private DetailScreenHeaderView.ScreenHeaderViewState viewState;

    @Override
    public void addTo(EpoxyController controller) {
        // The model is added before the required-attribute check runs, so a missing view state is
        // reported as an exception from this same addTo call.
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewState");
        }
    }

    @Override
    public DetailScreenHeaderView buildView(ViewGroup parent) {
        // There is no layout resource, so the view is created directly. It fills the parent's
        // width and wraps its content in height.
        DetailScreenHeaderView dtv = new DetailScreenHeaderView(parent.getContext());
        dtv.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dtv;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, DetailScreenHeaderView dataBinding, final int position) {
        // Compares the model's current state with the snapshot taken when it was added, so a
        // change made between adding and binding fails here instead of showing up as a stale view.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void bind(DetailScreenHeaderView dtv) {
        super.bind(dtv);
        // A full bind always pushes the state to the view, with no comparison.
        dtv.setViewState(viewState);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void bind(DetailScreenHeaderView dtv, EpoxyModel previousModel) {
        // When the previous model is of another type, nothing can be compared, so the code falls
        // back to a full bind.
        if (!(previousModel instanceof DetailScreenHeaderViewModel_)) {
            bind(dtv);
            return;
        }
        DetailScreenHeaderViewModel_ that = (DetailScreenHeaderViewModel_) previousModel;
        super.bind(dtv);
        // This is a null-safe inequality. If the old and new states are equal, the view is left
        // alone and only the base bind runs. If exactly one of them is null, or they differ,
        // setViewState is called.
        if ((viewState != null ? !viewState.equals(that.viewState) : that.viewState != null)) {
            dtv.setViewState(viewState);
        }
    }

    @Override
    public void handlePostBind(DetailScreenHeaderView object, int position) {
        // The bound listener runs before the check, so any change the listener makes to this model
        // during the bind is caught by the validation that follows.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public DetailScreenHeaderViewModel_ onBind(OnModelBoundListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> onModelBoundListener) {
        // onMutation runs before the field is written. This lets the base model reject the change
        // if the model is already part of a controller's list.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(DetailScreenHeaderView object) {
        // Base unbind work runs first, and only then is the unbound listener told, with the view
        // it was bound to.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public DetailScreenHeaderViewModel_ onUnbind(OnModelUnboundListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, DetailScreenHeaderView object) {
        // The listener is told before the base model handles the visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public DetailScreenHeaderViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DetailScreenHeaderView object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public DetailScreenHeaderViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ viewState(DetailScreenHeaderView.ScreenHeaderViewState viewState) {
        // Null is rejected before the bit is set, so a failed call leaves the model still counted
        // as unassigned.
        if (viewState == null) {
            throw new IllegalArgumentException("viewState cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.viewState = viewState;
        return this;
    }

    /**
     * Returns null until viewState is set, and again after reset.
     */
    public DetailScreenHeaderView.ScreenHeaderViewState viewState() {
        return viewState;
    }

    @Override
    public DetailScreenHeaderViewModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ layout(int layoutRes) {
        // The view is always built in buildView, so a layout resource cannot be applied; any call
        // fails instead of being ignored.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public DetailScreenHeaderViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ show() {
        super.show();
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public DetailScreenHeaderViewModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // getDefaultLayout throws for the same reason as layout: no resource backs this view.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * The header always spans the full width of the grid.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The full span count is returned whatever the position. In a grid of 3 spans, for
        // example, it returns 3, so the header takes a whole row.
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public DetailScreenHeaderViewModel_ reset() {
        // Clears every listener, the assigned bit and the state before the base reset. After
        // reset, addTo throws again until viewState is set once more.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewState = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DetailScreenHeaderViewModel_)) return false;
        if (!super.equals(o)) return false;
        DetailScreenHeaderViewModel_ that = (DetailScreenHeaderViewModel_) o;
        // Listeners are compared only by whether they are present, not by identity. Two models
        // holding different non-null listeners of the same kind therefore count as equal, and
        // swapping one such listener for another does not by itself make the model count as
        // changed.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // The same null-safe comparison as in the partial bind, so equality and rebinding agree on
        // what counts as a changed state.
        if ((viewState != null ? !viewState.equals(that.viewState) : that.viewState != null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 if present and 0 if absent, in line with the presence-only test in
        // equals. This keeps the hash equal for models that equals treats as equal.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // A null state adds 0, just as equals treats two null states as equal.
        result = 31 * result + (viewState != null ? viewState.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the view state is listed here, followed by the base model's own text. The listeners
        // do not appear.
        return "DetailScreenHeaderViewModel_{" +
                "viewState_ScreenHeaderViewState=" + viewState +
                "}" + super.toString();
    }
}
