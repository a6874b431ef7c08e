/*
 * Makes the list container group model usable in an Epoxy controller by adding four optional
 * callbacks and setters that return this concrete type. Beyond the base class, its only state is
 * which listeners are set. Setters go through onMutation, addTo records the state once the model
 * is added, and the bind hooks check it again. Bind, unbind and visibility events reach the
 * listener and the base model in fixed orders. reset, equals, hashCode and toString all treat the
 * listeners as the only extra fields.
 */
package de.galsator.endiosone.foundation.views.list.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.ModelGroupHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Epoxy model for ListContainerModel bound to a ModelGroupHolder. Builder setters return this so
 * calls chain. The four listener fields are optional callbacks; null means none is set.
 */
public class ListContainerModel_ extends ListContainerModel implements GeneratedModel<ModelGroupHolder>, ListContainerModelBuilder {
    /**
     * Each field stays null until its setter runs and returns to null on reset; a null field means
     * the event goes only to the base model.
     */
    private OnModelBoundListener<ListContainerModel_, ModelGroupHolder> boundListener;
    private OnModelUnboundListener<ListContainerModel_, ModelGroupHolder> unboundListener;
    private OnModelVisibilityStateChangedListener<ListContainerModel_, ModelGroupHolder> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<ListContainerModel_, ModelGroupHolder> visibilityChangedListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        // The model must join the controller first, so the debug validation records the state it
        // has once added.
        super.addTo(epoxyController);
        // Snapshots the model's state so that handlePreBind and handlePostBind can fail if it is
        // changed after being added.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, ModelGroupHolder holder,
            final int position) {
        // Fails if any property was set between adding the model and binding it.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    /**
     * This runs after the holder is bound; the listener receives this model, the holder and the
     * bound position.
     */
    public void handlePostBind(final ModelGroupHolder object, int position) {
        // The bound listener runs before the check below, so a listener that mutates the model is
        // reported.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

    }

    /**
     * Returning this rather than the builder interface lets callers keep chaining
     * ListContainerModel_ methods such as show.
     */
    public ListContainerModel_ onBind(
            OnModelBoundListener<ListContainerModel_, ModelGroupHolder> listener) {
        // Called before the field is set, so a model that may no longer change fails and keeps its
        // old listener.
        onMutation();
        this.boundListener = listener;
        return this;
    }


    @Override
    public void unbind(ModelGroupHolder holder) {
        // Base unbinding runs before the listener, so the listener sees a holder that is already
        // unbound.
        super.unbind(holder);
        // With no listener set, only the base unbinding happens.
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, holder);
        }
    }

    public ListContainerModel_ onUnbind(
            OnModelUnboundListener<ListContainerModel_, ModelGroupHolder> listener) {
        // onMutation comes before the assignment, so a rejected call leaves the old unbound
        // listener in place.
        onMutation();
        this.unboundListener = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
            ModelGroupHolder object) {
        // The listener is told before the base class handles the same visibility state.
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public ListContainerModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ListContainerModel_, ModelGroupHolder> listener) {
        // This uses the same guard as the other listener setters: the check runs before the
        // listener is stored.
        onMutation();
        this.visibilityStateChangedListener = listener;
        return this;
    }

    /**
     * All four visibility values pass unchanged to both the listener and the base model.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, ModelGroupHolder object) {
        // As with the state callback, the listener sees the visibility values before the base
        // model does.
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    public ListContainerModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ListContainerModel_, ModelGroupHolder> listener) {
        // onMutation runs first, so a rejected change keeps the previous listener.
        onMutation();
        this.visibilityChangedListener = listener;
        return this;
    }

    /**
     * This forwards the flag and returns this so the call chains; the method makes no onMutation
     * call of its own.
     */
    public ListContainerModel_ shouldSaveViewState(boolean shouldSaveViewState) {
        super.shouldSaveViewState(shouldSaveViewState);
        return this;
    }

    /**
     * The six id overloads only forward to the base and narrow the return type, so chained calls
     * keep ListContainerModel_.
     */
    @Override
    public ListContainerModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ListContainerModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ListContainerModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ListContainerModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ListContainerModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public ListContainerModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * Layout, span size, show and hide likewise forward to the base and return this.
     */
    @Override
    public ListContainerModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ListContainerModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ListContainerModel_ show() {
        super.show();
        return this;
    }

    /**
     * Per the base model, show(false) has the same effect as hide(), and show() the same as
     * show(true).
     */
    @Override
    public ListContainerModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ListContainerModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * This returns this after clearing, so a reset model can be reconfigured in one chain.
     */
    @Override
    public ListContainerModel_ reset() {
        // Listeners are cleared here because the base reset does not know these fields.
        boundListener = null;
        unboundListener = null;
        visibilityStateChangedListener = null;
        visibilityChangedListener = null;
        // The base reset runs after the listeners are cleared, and its return value is ignored in
        // favour of this.
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Identity, type and base equality are checked first; only then are the listeners
        // compared.
        if (o == this) {
            return true;
        }
        if (!(o instanceof ListContainerModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ListContainerModel_ that = (ListContainerModel_) o;
        // Listeners are compared only by whether they are set. Replacing one lambda with another
        // counts as no change to the model.
        if ((boundListener == null) != (that.boundListener == null)) {
            // For example, a model with a bound listener and one without are unequal even when the
            // base fields match.
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        // Reaching this point means the base fields match and each listener is set on both models
        // or on neither.
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: each listener adds only 1 if present or 0 if absent. With base hash h
        // and only boundListener set, the result is 923521*h + 29791.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The class has no extra data fields, so only the base fields appear after the empty
        // braces.
        return "ListContainerModel_{"
                + "}"
                + super.toString();
    }
}
