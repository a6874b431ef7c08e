/*
 * Lets an Epoxy controller build a list row from a OneItemInfoRowViewState and a click callback
 * through chained setters, each returning this same ListItemModel_. Every setter calls onMutation
 * first, so Epoxy can flag a change made after the model was added to a controller. addTo turns on
 * that tracking, and handlePreBind and handlePostBind check that the state is unchanged before and
 * during binding. The optional bound, unbound and visibility listeners are stored here and called
 * from the matching callbacks. equals and hashCode decide whether the diff treats two builds of
 * the row as the same, and reset returns the model to defaults.
 */
package de.galsator.endiosone.foundation.views.list.model;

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

public class ListItemModel_ extends ListItemModel implements GeneratedModel<ListItemModel.EntryHolder>, ListItemModelBuilder {
    /**
     * Listener slots start null and are set only through the matching chained setters. Each one is
     * called only when non-null, and equals and hashCode look only at whether a slot is set, not
     * at which listener fills it.
     */
    private OnModelBoundListener<ListItemModel_, ListItemModel.EntryHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ListItemModel_, ListItemModel.EntryHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ListItemModel_, ListItemModel.EntryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ListItemModel_, ListItemModel.EntryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public ListItemModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo registers the model with the controller first. addWithDebugValidation then
        // records its state, which the checks in handlePreBind and handlePostBind compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, ListItemModel.EntryHolder object,
            final int position) {
        // Trips if any setter ran between addTo and this bind, and reports the row position with
        // the message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the "
                + "controller and being bound.", position);
    }

    @Override
    public void handlePostBind(ListItemModel.EntryHolder object, int position) {
        // The bound listener runs before the check below, so a listener that changes the model
        // inside its callback is caught too.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public ListItemModel_ onBind(
            OnModelBoundListener<ListItemModel_, ListItemModel.EntryHolder> onModelBoundListener) {
        // Comes before the assignment so a model that is already added is flagged before its state
        // changes.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(ListItemModel.EntryHolder object) {
        // The base unbind runs first, so the unbound listener is called after ListItemModel's own
        // unbind work is done.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public ListItemModel_ onUnbind(
            OnModelUnboundListener<ListItemModel_, ListItemModel.EntryHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, EntryHolder object) {
        // Here the listener runs before the base handling, which is the reverse of the order in
        // unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel
                    .onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public ListItemModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ListItemModel_, ListItemModel.EntryHolder> onModelVisibilityStateChangedListener) {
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
        // The base visibility handling runs after the listener, with the same four measurements
        // passed on unchanged.
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ListItemModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ListItemModel_, ListItemModel.EntryHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public ListItemModel_ viewState(OneItemInfoRowViewState viewState) {
        onMutation();
        // Assigns the field inherited from ListItemModel directly. Null is accepted here, and null
        // is also what reset leaves behind.
        this.viewState = viewState;
        return this;
    }

    /**
     * This plain getter skips onMutation, so reading the state never trips the mutation check.
     */
    public OneItemInfoRowViewState viewState() {
        return viewState;
    }

    @Override
    public ListItemModel_ clickListener(Function0<Unit> clickListener) {
        onMutation();
        // The callback is stored through the inherited Kotlin property setter, so it lives on
        // ListItemModel rather than in a field of this class.
        super.setClickListener(clickListener);
        return this;
    }

    public Function0<Unit> clickListener() {
        return super.getClickListener();
    }

    @Override
    public ListItemModel_ id(long id) {
        // The id overloads only forward to EpoxyModel and narrow the return type to
        // ListItemModel_. That keeps viewState and clickListener reachable further along a chain.
        super.id(id);
        return this;
    }

    @Override
    public ListItemModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ListItemModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public ListItemModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ListItemModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ListItemModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ListItemModel_ layout(int layoutRes) {
        // Forwards the layout resource to EpoxyModel and returns this class so the chain keeps
        // going.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ListItemModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ListItemModel_ show() {
        super.show();
        return this;
    }

    @Override
    public ListItemModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ListItemModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected ListItemModel.EntryHolder createNewHolder(ViewParent parent) {
        // The parent is ignored, and each call returns a fresh EntryHolder.
        return new ListItemModel.EntryHolder();
    }

    @Override
    public ListItemModel_ reset() {
        // Clears this class's own state first; super.reset then restores the base model's
        // defaults.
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
        if (!(o instanceof ListItemModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ListItemModel_ that = (ListItemModel_) o;
        // Listeners count only by presence. Swapping one bound listener for another keeps the
        // models equal, so that swap alone does not cause a rebind.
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
        // The click callback is compared with equals. Unless its class defines value equality, a
        // new callback instance on each build makes the models unequal, and the row is bound
        // again.
        if (getClickListener() != null ? !getClickListener().equals(that.getClickListener())
                : that.getClickListener() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing each listener as 1 or 0. For example, a base hash of 7 with
        // only the bound listener set gives 31*7+1 = 218, and the unset unbound slot then gives
        // 218*31+0 = 6758.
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
        // Prints only viewState, then appends the base model's text. The click callback and
        // listeners are not shown.
        return "ListItemModel_{"
                + "viewState=" + viewState
                + "}"
                + super.toString();
    }

}
