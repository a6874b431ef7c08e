/*
 * Lets an Epoxy controller describe an item info row through chained setters that each return this
 * ItemInfoRowModel_. The setters record a OneItemInfoRowViewState, a click callback and optional
 * bound, unbound and visibility listeners. Each setter calls onMutation before writing, so Epoxy
 * can detect edits made after the model was handed to a controller. addTo records the state that
 * handlePreBind and handlePostBind later check against. The bind, unbind and visibility callbacks
 * call the stored listeners when present. equals and hashCode decide whether a rebuilt row counts
 * as changed, and reset clears everything for reuse.
 */
package de.galsator.endiosone.foundation.views.row.model;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ItemInfoRowModel_ extends ItemInfoRowModel implements GeneratedModel<ItemInfoRowModel.EntryHolder>, ItemInfoRowModelBuilder {
    /**
     * Each slot is null until its chained setter is called. The callbacks below skip a null slot,
     * and equality looks only at whether a slot is filled.
     */
    private OnModelBoundListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public ItemInfoRowModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Order matters here: the model must be added through super.addTo before
        // addWithDebugValidation can store the state that later checks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, ItemInfoRowModel.EntryHolder object,
            final int position) {
        // Reports, with the bind position, any setter call made after the model was added and
        // before it is bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the "
                + "controller and being bound.", position);
    }

    @Override
    public void handlePostBind(ItemInfoRowModel.EntryHolder object, int position) {
        // The listener runs ahead of the second check, so a state change made by the listener
        // itself is detected.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public ItemInfoRowModel_ onBind(
            OnModelBoundListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelBoundListener) {
        // Runs before the field is overwritten, so a model already in a controller is flagged
        // before it changes.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(ItemInfoRowModel.EntryHolder object) {
        // ItemInfoRowModel's own unbind completes first, and only then does the unbound listener
        // see the holder.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public ItemInfoRowModel_ onUnbind(
            OnModelUnboundListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, EntryHolder object) {
        // The listener is notified ahead of the base class, whereas unbind notifies its listener
        // last.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel
                    .onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public ItemInfoRowModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, EntryHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel
                    .onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth,
                            visibleHeight, visibleWidth);
        }
        // The four measurements reach the base class unchanged after the listener has seen them.
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ItemInfoRowModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public ItemInfoRowModel_ viewState(OneItemInfoRowViewState viewState) {
        onMutation();
        // Writes straight to the inherited field, and null is allowed. A reset model also holds
        // null here.
        this.viewState = viewState;
        return this;
    }

    /**
     * Returns the field without calling onMutation, so reading does not count as a change.
     */
    public OneItemInfoRowViewState viewState() {
        return viewState;
    }

    @Override
    public ItemInfoRowModel_ clickListener(Function0<Unit> clickListener) {
        onMutation();
        // The inherited Kotlin property setter holds the callback, so no field for it exists in
        // this class.
        super.setClickListener(clickListener);
        return this;
    }

    /**
     * Reads through the inherited getter. On a new or reset model this returns a do-nothing
     * callback.
     */
    public Function0<Unit> clickListener() {
        return super.getClickListener();
    }

    @Override
    public ItemInfoRowModel_ id(long id) {
        // Each id overload delegates to EpoxyModel and returns ItemInfoRowModel_, so a chain can
        // still reach viewState and clickListener afterwards.
        super.id(id);
        return this;
    }

    @Override
    public ItemInfoRowModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ItemInfoRowModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public ItemInfoRowModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ItemInfoRowModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ItemInfoRowModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ItemInfoRowModel_ layout(int layoutRes) {
        // Passes the layout resource to EpoxyModel and keeps the chain typed to this class.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ItemInfoRowModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ItemInfoRowModel_ show() {
        // show, show(boolean) and hide forward to EpoxyModel and only narrow the return type for
        // chaining.
        super.show();
        return this;
    }

    @Override
    public ItemInfoRowModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ItemInfoRowModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected ItemInfoRowModel.EntryHolder createNewHolder(ViewParent parent) {
        // Ignores the parent and returns a new EntryHolder on every call.
        return new ItemInfoRowModel.EntryHolder();
    }

    @Override
    public ItemInfoRowModel_ reset() {
        // Clears the fields declared here before super.reset restores the inherited defaults.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.viewState = null;
        // A listener that does nothing, as a new model has; the Kotlin setter takes no null.
        super.setClickListener(() -> Unit.INSTANCE);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ItemInfoRowModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ItemInfoRowModel_ that = (ItemInfoRowModel_) o;
        // Only null-ness is compared, so two models whose bound listeners differ but are both set
        // are still equal, and the diff does not rebind for that.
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
        if (viewState != null ? !viewState.equals(that.viewState) : that.viewState != null) {
            return false;
        }
        // Uses the callback's own equals. Unless its class defines value equality, a fresh
        // callback instance on each build counts as a change and leads to a rebind.
        if (getClickListener() != null ? !getClickListener().equals(that.getClickListener())
                : that.getClickListener() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with each listener reduced to 1 when set and 0 when not.
        // For example, a base hash of 2 with only the unbound listener set gives 31*2+0 = 62, then
        // 62*31+1 = 1923.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (viewState != null ? viewState.hashCode() : 0);
        result = 31 * result + (getClickListener() != null ? getClickListener().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Shows only viewState before the base model's text; the callback and listeners are left
        // out.
        return "ItemInfoRowModel_{"
                + "viewState=" + viewState
                + "}"
                + super.toString();
    }

}
