/*
 * Extends the info buttons line model with what it needs to sit in an Epoxy list: four optional
 * listeners, the view state, and setters that return this concrete type. Each setter calls
 * onMutation before it stores anything. addTo records the model's state once it has been added,
 * and handlePreBind and handlePostBind fail if that state changed afterwards. Bind, unbind and
 * visibility events reach the stored listener and the base model in a fixed order. equals and
 * hashCode cover the view state and only whether each listener is set, so swapping one listener
 * for another does not count as a change.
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

/**
 * Model of one line of up to two info buttons; setters return this concrete type so chained calls keep it.
 */
public class DetailInfoButtonsLineModel_ extends DetailInfoButtonsLineModel
		implements GeneratedModel<DetailInfoButtonsLineModel.EntryHolder>, DetailInfoButtonsLineModelBuilder {
	/**
	 * Each of these four fields stays null until its setter is called and goes back to null on
	 * reset; a null field means the matching event is not passed on.
	 */
	private OnModelBoundListener<DetailInfoButtonsLineModel_, EntryHolder> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<DetailInfoButtonsLineModel_, EntryHolder> onModelUnboundListener_epoxyGeneratedModel;
	private OnModelVisibilityStateChangedListener<DetailInfoButtonsLineModel_, EntryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<DetailInfoButtonsLineModel_, EntryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		// This runs after super.addTo so that the validation snapshot is taken of the model as
		// added.
		addWithDebugValidation(controller);
	}

	@Override
	public void handlePreBind(final EpoxyViewHolder holder, final EntryHolder object, final int position) {
		validateStateHasNotChangedSinceAdded(
				"The model was changed between being added to the controller and being bound.",
				position);
	}

	@Override
	public void handlePostBind(final EntryHolder object, int position) {
		if (onModelBoundListener_epoxyGeneratedModel != null) {
			onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
		}
		// The check runs after the bound listener, so a listener that changes the model during
		// bind is reported here.
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public DetailInfoButtonsLineModel_ onBind(OnModelBoundListener<DetailInfoButtonsLineModel_, EntryHolder> listener) {
		// onMutation runs before the field is written, so if it rejects the change the old
		// listener stays in place.
		onMutation();
		this.onModelBoundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void unbind(EntryHolder object) {
		// The base unbind finishes before the listener is called, so the listener always sees the
		// holder after unbinding.
		super.unbind(object);
		if (onModelUnboundListener_epoxyGeneratedModel != null) {
			onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
		}
	}

	@Override
	public DetailInfoButtonsLineModel_ onUnbind(OnModelUnboundListener<DetailInfoButtonsLineModel_, EntryHolder> listener) {
		onMutation();
		this.onModelUnboundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, EntryHolder object) {
		// The listener is told first and the base model second, for both visibility callbacks.
		if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, object);
	}

	@Override
	public DetailInfoButtonsLineModel_ onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<DetailInfoButtonsLineModel_, EntryHolder> listener) {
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
	public DetailInfoButtonsLineModel_ onVisibilityChanged(
			OnModelVisibilityChangedListener<DetailInfoButtonsLineModel_, EntryHolder> listener) {
		onMutation();
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ viewState(DetailInfoButtonsLineModel.ButtonsLineViewState viewState) {
		// This writes the inherited viewState field directly; null is accepted and is also what
		// reset leaves behind.
		onMutation();
		this.viewState = viewState;
		return this;
	}

	public DetailInfoButtonsLineModel.ButtonsLineViewState viewState() {
		return this.viewState;
	}

	@Override
	public DetailInfoButtonsLineModel_ id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ id(Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ id(CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ id(CharSequence key, CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ id(CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ layout(int layoutRes) {
		super.layout(layoutRes);
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
		super.spanSizeOverride(spanSizeOverride);
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ show() {
		super.show();
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public DetailInfoButtonsLineModel_ hide() {
		super.hide();
		return this;
	}

	@Override
	protected EntryHolder createNewHolder(ViewParent parent) {
		// Each call returns a fresh EntryHolder; the parent is not used.
		return new EntryHolder();
	}

	@Override
	public DetailInfoButtonsLineModel_ reset() {
		onModelBoundListener_epoxyGeneratedModel = null;
		onModelUnboundListener_epoxyGeneratedModel = null;
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		// The view state goes back to null together with the listeners, before the base reset
		// runs.
		this.viewState = null;
		super.reset();
		return this;
	}

	@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof DetailInfoButtonsLineModel_)) return false;
		if (!super.equals(o)) return false;
		DetailInfoButtonsLineModel_ that = (DetailInfoButtonsLineModel_) o;
		// Two models match only if the same listeners are set; which listener object is stored
		// does not matter.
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
		DetailInfoButtonsLineModel.ButtonsLineViewState viewState = this.viewState;
		// This is a null-safe comparison: two null view states match, a null and a non-null do
		// not, and otherwise ButtonsLineViewState.equals decides.
		if (viewState != null ? !viewState.equals(that.viewState()) : that.viewState() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Each listener adds 1 if set and 0 if not, mirroring equals. With base hash h and only
		// the bound listener set, the steps give 31*h+1, then 961*h+31, then 29791*h+961, then
		// 923521*h+29791. The view state step then gives 28629151*h+923521 plus the view state
		// hash, or plus 0 for null, wrapping on int overflow.
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (this.viewState != null ? this.viewState.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Only the view state is listed; the base string is appended after the closing brace.
		return "DetailInfoButtonsLineModel_{" +
				"viewState=" + this.viewState +
				"}" + super.toString();
	}
}
