/*
 * Extends ListHeaderModel into a model with a CharSequence view state, a
 * ListHeaderModel.EntryHolder holder and four optional bind, unbind and visibility callbacks, each
 * set through a fluent method that returns this class. addTo registers the model and runs the
 * debug add check. handlePreBind and handlePostBind check that nothing changed after that, with
 * the bound callback run between them. The callback and view state setters call onMutation before
 * storing, and equals, hashCode and reset cover the view state as well as whether each callback is
 * set; toString prints the view state only.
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

public class ListHeaderModel_ extends ListHeaderModel implements GeneratedModel<ListHeaderModel.EntryHolder>, ListHeaderModelBuilder {
    /**
     * All four start null and are skipped when their event fires while null.
     */
    private OnModelBoundListener<ListHeaderModel_, ListHeaderModel.EntryHolder> boundListener;
    private OnModelUnboundListener<ListHeaderModel_, ListHeaderModel.EntryHolder> unboundListener;
    private OnModelVisibilityStateChangedListener<ListHeaderModel_, ListHeaderModel.EntryHolder> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<ListHeaderModel_, ListHeaderModel.EntryHolder> visibilityChangedListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Adds through the base class, then validates with the same controller; the pre-bind and
        // post-bind checks report changes made after this point.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, ListHeaderModel.EntryHolder holder,
            final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    /**
     * The callback runs before the post-bind check, so a change to the model made inside the
     * callback is also caught.
     */
    public void handlePostBind(final ListHeaderModel.EntryHolder object, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

    }

    public ListHeaderModel_ onBind(
            OnModelBoundListener<ListHeaderModel_, ListHeaderModel.EntryHolder> listener) {
        // onMutation precedes the store, as in each callback and view state setter here.
        onMutation();
        this.boundListener = listener;
        return this;
    }


    @Override
    public void unbind(ListHeaderModel.EntryHolder holder) {
        // Base unbind first, callback after; the visibility handlers below do the reverse and call
        // the callback before the base class.
        super.unbind(holder);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, holder);
        }
    }

    public ListHeaderModel_ onUnbind(
            OnModelUnboundListener<ListHeaderModel_, ListHeaderModel.EntryHolder> listener) {
        onMutation();
        this.unboundListener = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
            ListHeaderModel.EntryHolder object) {
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public ListHeaderModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ListHeaderModel_, ListHeaderModel.EntryHolder> listener) {
        onMutation();
        this.visibilityStateChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, ListHeaderModel.EntryHolder object) {
        if (visibilityChangedListener != null) {
            // Model and holder go first to the callback, then the two percentages and the two
            // pixel sizes.
            visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    public ListHeaderModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ListHeaderModel_, ListHeaderModel.EntryHolder> listener) {
        onMutation();
        this.visibilityChangedListener = listener;
        return this;
    }

    /**
     * Stores the header's view state through the base setter after onMutation; since hashCode
     * includes it, changing it after add changes the model's hash.
     */
    public ListHeaderModel_ viewState(CharSequence viewState) {
        onMutation();
        super.setViewState(viewState);
        return this;
    }

    /**
     * Reads the same base value that equals, hashCode and toString use.
     */
    public CharSequence viewState() {
        return super.getViewState();
    }

    /**
     * The id, layout, span, show and hide overrides only forward to the base class and return this
     * class to keep chains typed.
     */
    @Override
    public ListHeaderModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ListHeaderModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ListHeaderModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ListHeaderModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ListHeaderModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public ListHeaderModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ListHeaderModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ListHeaderModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ListHeaderModel_ show() {
        super.show();
        return this;
    }

    @Override
    public ListHeaderModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ListHeaderModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected ListHeaderModel.EntryHolder createNewHolder(ViewParent parent) {
        return new ListHeaderModel.EntryHolder();
    }

    @Override
    public ListHeaderModel_ reset() {
        // Callbacks are cleared first, then the view state, then the base fields.
        boundListener = null;
        unboundListener = null;
        visibilityStateChangedListener = null;
        visibilityChangedListener = null;
        // viewState returns to an empty string, the same as a new model, before the base fields are reset.
        super.setViewState("");
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ListHeaderModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ListHeaderModel_ that = (ListHeaderModel_) o;
        // Callbacks count only as set or not set, so two different non-null callbacks compare
        // equal.
        if ((boundListener == null) != (that.boundListener == null)) {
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
        // Null-safe comparison: two nulls match, a null and a non-null value do not, and otherwise
        // the view state's own equals decides, which for two Strings compares their characters.
        if ((getViewState() != null ? !getViewState().equals(that.getViewState()) : that.getViewState() != null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        // Same fields as equals, and a null view state adds 0. With base hash h, callback flags b,
        // u, s and c, and view state hash v, the result is ((((31h+b)31+u)31+s)31+c)31+v in
        // wrapping int arithmetic.
        result = 31 * result + (getViewState() != null ? getViewState().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the view state is printed from this class, and the base text follows the closing
        // brace.
        return "ListHeaderModel_{"
                + "viewState=" + getViewState()
                + "}"
                + super.toString();
    }
}
