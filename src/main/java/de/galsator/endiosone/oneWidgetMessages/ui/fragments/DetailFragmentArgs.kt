/*
 * Carries DetailFragment's one required navigation argument, the message, to and from a Bundle
 * under the key "message". toBundle writes it as Parcelable when the model implements that, and
 * otherwise as Serializable. fromBundle reads it back and rejects a missing or null entry, so both
 * sides must agree on the key.
 */
package de.galsator.endiosone.oneWidgetMessages.ui.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.galsator.endiosone.oneWidgetMessages.domain.model.MessagesModel

import java.io.Serializable

data class DetailFragmentArgs(
	val message: MessagesModel
) : NavArgs {
	@Suppress("CAST_NEVER_SUCCEEDS")
	fun toBundle(): Bundle {
		val result = Bundle()
		// Parcelable is checked first, so a model that implements both interfaces is stored as
		// Parcelable.
		if (Parcelable::class.java.isAssignableFrom(
				MessagesModel::class.java
			)
		) {
			result.putParcelable(
				"message",
				this.message as Parcelable
			)
		} else if (Serializable::class.java
				.isAssignableFrom(MessagesModel::class.java)
		) {
			result.putSerializable(
				"message",
				this.message as Serializable
			)
		} else {
			throw UnsupportedOperationException(
				MessagesModel::class.java.name +
						" must implement Parcelable or Serializable or must" +
						" be an Enum."
			)
		}
		return result
	}
	
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): DetailFragmentArgs {
			// Setting the class loader lets the bundle rebuild the app's model class when it is
			// unmarshalled.
			bundle.classLoader =
				DetailFragmentArgs::class.java.classLoader
			val __message: MessagesModel?
			if (bundle.containsKey("message")) {
				if (Parcelable::class.java.isAssignableFrom(
						MessagesModel::class.java
					) || Serializable::class.java.isAssignableFrom(
						MessagesModel::class.java
					)
				) {
					// bundle.get returns whichever form toBundle stored, and the cast accepts
					// either one.
					__message =
						(bundle.get("message") as MessagesModel?)
				} else {
					throw UnsupportedOperationException(
						MessagesModel::class.java.name +
								" must implement Parcelable or Serializable or must" +
								" be an Enum."
					)
				}
				// A key that is present but holds null is treated as an error, because the
				// constructor's message is non-null.
				if (__message == null) {
					throw IllegalArgumentException(
						"Argument \"message\" is marked as non-null but was passed a null value."
					)
				}
			} else {
				throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
			}
			return DetailFragmentArgs(
				__message
			)
		}
	}
}
