/*
 * Builds the navigation actions that leave the results screen: one without arguments to additional
 * info, and one to scanning that carries a MeterScanMode under "scanMode". The private constructor
 * leaves only the companion's factory functions for creating them.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.results

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.oneWidgetAnylineDigital.R

import io.anyline.plugin.meter.MeterScanMode

import java.io.Serializable

class ResultsFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections supplies an empty argument bundle alongside the action id.
     */
    fun resultsToAdditionalInfo(): NavDirections =
        ActionOnlyNavDirections(R.id.resultsToAdditionalInfo)

    fun resultsToScan(scanMode: MeterScanMode): NavDirections = ResultsToScan(scanMode)

    private data class ResultsToScan(
      val scanMode: MeterScanMode,
    ) : NavDirections {
      override fun getActionId(): Int = R.id.resultsToScan

      // A fresh Bundle is built on every call, choosing Parcelable before Serializable, and any
      // type that is neither throws here at navigation time.
      override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
          result.putParcelable("scanMode", this@ResultsToScan.scanMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
          result.putSerializable("scanMode", this@ResultsToScan.scanMode as Serializable)
        } else {
          throw UnsupportedOperationException(MeterScanMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
    }
  }
}
