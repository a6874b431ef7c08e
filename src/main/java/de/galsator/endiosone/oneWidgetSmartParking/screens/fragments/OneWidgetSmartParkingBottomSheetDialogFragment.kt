/*
 * Shows the details of one parking spot in a bottom sheet, taking the spot from clusterItem and
 * shared settings from a Koin view model scoped to the host activity. onViewCreated binds the
 * three detail lists to their adapters and then fills the header, lists and route button from the
 * item. The header description combines availability text from the tile config with the
 * straight-line distance from the user's location. The route button sends the spot's coordinates
 * to a navigation intent.
 */
package de.galsator.endiosone.oneWidgetSmartParking.screens.fragments

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.adapters.detail.OneWidgetSmartParkingDetailCategoryAdapter
import de.galsator.endiosone.oneWidgetSmartParking.adapters.detail.OneWidgetSmartParkingDetailImageAdapter
import de.galsator.endiosone.oneWidgetSmartParking.adapters.detail.OneWidgetSmartParkingDetailTextAdapter
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingClusterItem
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.math.roundToInt

public class OneWidgetSmartParkingBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Must be assigned before the view is created, because onViewCreated reads it only once. If it
     * is null, the lists stay empty and the header and route button are left unbound.
     */
    public var clusterItem: OneWidgetSmartParkingClusterItem? = null
    public val viewModel: OneWidgetSmartParkingViewModel by sharedViewModel()
    /**
     * Resolved on first use, which is only after onViewCreated has bound the item, so the shared
     * view model is already available.
     */
    private val tileWidgetConfig by lazy { viewModel.tileWidgetConfig }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because the dialog theme must be in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.one_widget_smart_parking_bottom_sheet_detail, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.bottomSheetHeaderCancelButton).apply {
            visible()
        }

        requireView().findViewById<ImageView>(R.id.bottomSheetHeaderCancelButton).apply {
            setOnClickListener {
                dismiss()
            }
        }

        // Adapters are attached before any data exists, so the lists are wired up even when
        // clusterItem is null.
        val parkingSpotTextAdapter = OneWidgetSmartParkingDetailTextAdapter()
        requireView().findViewById<RecyclerView>(R.id.parkingSpotTextRecyclerView).apply {
            this.adapter = parkingSpotTextAdapter
        }

        val parkingSpotCategoryAdapter = OneWidgetSmartParkingDetailCategoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.parkingSpotCategoriesRecyclerView).apply {
            this.adapter = parkingSpotCategoryAdapter
        }

        val parkingSpotImageAdapter = OneWidgetSmartParkingDetailImageAdapter()
        requireView().findViewById<RecyclerView>(R.id.parkingSpotImagesRecyclerView).apply {
            this.adapter = parkingSpotImageAdapter
        }

        clusterItem?.let { item ->

            requireView().findViewById<OneTextView>(R.id.bottomSheetHeaderTitle).apply {
                this.text = item.title
            }

            requireView().findViewById<OneButton>(R.id.routeButton).apply {
                setOnClickListener { openMapIntent(position = item.position) }
            }

            Log.d(OneWidgetSmartParkingBottomSheetDialogFragment::class.java.simpleName, "item.getTexts(): ${item.texts}")
            parkingSpotTextAdapter.submitList(item.texts)

            parkingSpotImageAdapter.submitList(item.images)

            parkingSpotCategoryAdapter.submitList(item.categories)

            requireView().findViewById<OneTextView>(R.id.bottomSheetHeaderDescription).apply {
                // The string resource takes the availability text first and the distance in metres
                // second, for example "available" and 13.
                text = String.format(getString(R.string.one_widget_smart_parking_distance), getAvailabilityText(item.isOccupied), getDistance(item))
            }
        }
    }

    internal fun openMapIntent(position: LatLng): Unit {
        val uri =
            Uri.parse("google.navigation:q=${position.latitude},${position.longitude}&mode=w")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Fixing the package means only Google Maps can handle the intent, so no app chooser is
        // shown.
        intent.setPackage("com.google.android.apps.maps")
        ContextCompat.startActivity(requireContext(), intent, null)
    }

    /**
     * Measures the straight-line distance in metres between the user's stored location and the
     * spot, rounded to the nearest metre, so 12.6 m gives 13.
     */
    private fun getDistance(item: OneWidgetSmartParkingClusterItem): Int {
        val locationA = tileWidgetConfig.userLocation
        // The provider name only labels the Location; distanceTo uses just the latitude and
        // longitude.
        val locationB = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = item.position.latitude
            longitude = item.position.longitude
        }
        return locationA.distanceTo(locationB).roundToInt()
    }

    private fun getAvailabilityText(isOccupied: Boolean) =
        if (isOccupied) {
            tileWidgetConfig.textOccupied
        } else {
            tileWidgetConfig.textAvailable
        }
}
