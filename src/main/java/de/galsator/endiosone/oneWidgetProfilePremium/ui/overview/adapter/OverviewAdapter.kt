/*
 * Shows OverviewItem rows read-only with icon, hint and value, tinted with colours from the
 * Colors.Common instance in Koin's root scope. Rows whose editVisibility is VISIBLE show the edit
 * button and, when tapped, navigate to the edit-address destination with the item as argument.
 * Rows with any other visibility get no click handler. Because holders are recycled, bind sets
 * both branches of the divider and click toggles on every call.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.fragments.OverviewFragmentDirections
import kotlinx.android.synthetic.main.item_profile_premium_overview.view.*
import org.koin.core.KoinComponent

class OverviewAdapter : ListAdapter<OverviewItem, OverviewAdapter.ViewHolder>(OverviewItemDiffCallback()), KoinComponent {

    /**
     * Lazy, so the Koin lookup runs at the first bind rather than at construction; Koin must be
     * started by then.
     */
    private val colors: Colors.Common by lazy {
        getKoin().rootScope.get<Colors.Common>(qualifier = null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_profile_premium_overview, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // With 4 items only position 3 is last and hides its divider.
        holder.bind(item, position == itemCount-1)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: OverviewItem, isLast: Boolean) {
            itemView.item_profile_premium_overview_icon.load(item.icon)
            itemView.item_profile_premium_overview_hint.text = item.hint
            itemView.item_profile_premium_overview_value.text = item.value
            itemView.item_profile_premium_overview_icon.backgroundTintList =
                ColorStateList.valueOf(colors.primary)
            itemView.item_profile_premium_overview_edit_button.imageTintList =
                ColorStateList.valueOf(colors.secondary)

            if(isLast) {
                itemView.item_profile_premium_overview_bottom_line.gone()
            } else {
                // Reset explicitly, since a recycled holder may have been the last row before.
                itemView.item_profile_premium_overview_bottom_line.visibility = View.VISIBLE
            }

            itemView.item_profile_premium_overview_edit_button.visibility = item.editVisibility
            if(item.editVisibility == View.VISIBLE){
                itemView.setOnClickListener {
                    // findNavController searches up the view hierarchy, so the list must sit
                    // inside a navigation host; the item travels as a Parcelable argument.
                    itemView.findNavController().navigate(
                        OverviewFragmentDirections.actionOverviewFragmentToEditAddressFragment(item)
                    )
                }
            } else {
                // Clears the handler, so a recycled holder does not keep a previous item's
                // navigation.
                itemView.setOnClickListener(null)
            }
        }
    }
}
