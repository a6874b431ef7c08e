/*
 * A concrete Epoxy model for a header line of text, with optional lifecycle listeners and a
 * required viewState. Calling viewState sets bit 0 of a BitSet, and addTo rejects a model without
 * that bit after registering it with the controller. Between addTo and binding, handlePreBind and
 * handlePostBind check that the model has not changed since it was added. equals and hashCode
 * cover the text and whether each listener is set, and Epoxy's diff compares models with these.
 * reset clears the listeners, the bit and the text.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import java.util.BitSet;

/**
 * Box header model; viewState, the header text, is required.
 */
public class DetailHeaderModel_ extends DetailHeaderModel
		implements GeneratedModel<DetailHeaderModel.EntryHolder>, DetailHeaderModelBuilder {
	private OnModelBoundListener<DetailHeaderModel_, EntryHolder> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<DetailHeaderModel_, EntryHolder> onModelUnboundListener_epoxyGeneratedModel;
	private OnModelVisibilityStateChangedListener<DetailHeaderModel_, EntryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<DetailHeaderModel_, EntryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
	/**
	 * Bit 0 is set once viewState has been given. addTo checks it.
	 */
	private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

	@Override
	public void addTo(EpoxyController controller) {
		// The missing-viewState check comes last, so the controller already holds the model when
		// it throws.
		super.addTo(controller);
		addWithDebugValidation(controller);
		if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
			throw new IllegalStateException("A value is required for viewState");
		}
	}

	@Override
	public void handlePreBind(final EpoxyViewHolder holder, final EntryHolder object, final int position) {
		// With debug validation on, this fails if a setter changed the model after addTo, because
		// the diff already used the earlier state.
		validateStateHasNotChangedSinceAdded(
				"The model was changed between being added to the controller and being bound.",
				position);
	}

	@Override
	public void handlePostBind(final EntryHolder object, int position) {
		if (onModelBoundListener_epoxyGeneratedModel != null) {
			// The listener runs first and the check second, so a listener that changes viewState
			// or a listener during bind is caught.
			onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public DetailHeaderModel_ onBind(OnModelBoundListener<DetailHeaderModel_, EntryHolder> listener) {
		// Calls onMutation before the write, like the other listener setters and viewState.
		onMutation();
		this.onModelBoundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void unbind(EntryHolder object) {
		// The listener is called after the base unbind.
		super.unbind(object);
		if (onModelUnboundListener_epoxyGeneratedModel != null) {
			onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
		}
	}

	@Override
	public DetailHeaderModel_ onUnbind(OnModelUnboundListener<DetailHeaderModel_, EntryHolder> listener) {
		onMutation();
		this.onModelUnboundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, EntryHolder object) {
		// The listener runs first and the base handling second; both visibility callbacks keep
		// this order.
		if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, object);
	}

	@Override
	public DetailHeaderModel_ onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<DetailHeaderModel_, EntryHolder> listener) {
		onMutation();
		this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, EntryHolder object) {
		if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
	}

	@Override
	public DetailHeaderModel_ onVisibilityChanged(
			OnModelVisibilityChangedListener<DetailHeaderModel_, EntryHolder> listener) {
		onMutation();
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public DetailHeaderModel_ viewState(CharSequence viewState) {
		// Null is rejected before the bit is set, so a failed call leaves the model still missing
		// its required value.
		if (viewState == null) {
			throw new IllegalArgumentException("viewState cannot be null");
		}
		// The bit is set before onMutation and the write, and addTo reads only the bit, not the
		// stored text.
		assignedAttributes_epoxyGeneratedModel.set(0);
		onMutation();
		super.setViewState(viewState);
		return this;
	}

	public CharSequence viewState() {
		// Returns the base field; DetailHeaderModelBuilder declares no getter.
		return super.getViewState();
	}

	@Override
	public DetailHeaderModel_ id(long id) {
		// The id, layout, span-size and show/hide overrides delegate to the base model and only
		// narrow the return type for chaining.
		super.id(id);
		return this;
	}

	@Override
	public DetailHeaderModel_ id(Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public DetailHeaderModel_ id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public DetailHeaderModel_ id(CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public DetailHeaderModel_ id(CharSequence key, CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}

	@Override
	public DetailHeaderModel_ id(CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override
	public DetailHeaderModel_ layout(int layoutRes) {
		// Not declared in DetailHeaderModelBuilder, so it can only be reached through this class.
		super.layout(layoutRes);
		return this;
	}

	@Override
	public DetailHeaderModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
		super.spanSizeOverride(spanSizeOverride);
		return this;
	}

	@Override
	public DetailHeaderModel_ show() {
		super.show();
		return this;
	}

	@Override
	public DetailHeaderModel_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public DetailHeaderModel_ hide() {
		super.hide();
		return this;
	}

	@Override
	protected EntryHolder createNewHolder(ViewParent parent) {
		// Creates a new holder on every call and ignores the parent.
		return new EntryHolder();
	}

	@Override
	public DetailHeaderModel_ reset() {
		// Clears the listeners and bit 0 and stores an empty header, so addTo throws again until
		// viewState is called anew; the base reset runs last.
		onModelBoundListener_epoxyGeneratedModel = null;
		onModelUnboundListener_epoxyGeneratedModel = null;
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		assignedAttributes_epoxyGeneratedModel.clear();
		super.setViewState("");
		super.reset();
		return this;
	}

	@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
	@Override
	public boolean equals(Object o) {
		// Same order as the page model: identity, type, base equality, listener presence, then the
		// text.
		if (o == this) return true;
		if (!(o instanceof DetailHeaderModel_)) return false;
		if (!super.equals(o)) return false;
		DetailHeaderModel_ that = (DetailHeaderModel_) o;
		// Only presence counts, so two models holding different bound lambdas are equal.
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
		CharSequence viewState = super.getViewState();
		// Uses the text's own equals. String.equals is true only for another String with the same
		// characters, so switching a header from String to a spanned type changes equality.
		if (viewState != null ? !viewState.equals(that.viewState()) : that.viewState() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Mixes the same fields as equals using multiplier 31: base hash S, no listeners and text
		// hash H give S*31^5 + H, wrapping on overflow.
		int result = super.hashCode();
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (super.getViewState() != null ? super.getViewState().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Puts the header text first, then the base description.
		return "DetailHeaderModel_{" +
				"viewState=" + super.getViewState() +
				"}" + super.toString();
	}
}
