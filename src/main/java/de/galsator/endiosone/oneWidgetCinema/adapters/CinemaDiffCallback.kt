/*
 * Compares cinema models for DiffUtil when a cinema list is updated.
 */
package de.galsator.endiosone.oneWidgetCinema.adapters

import androidx.recyclerview.widget.DiffUtil

import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel

/**
 * Rows keep their identity by cinema id and are rebound when any field differs.
 */
class CinemaDiffCallback : DiffUtil.ItemCallback<CinemaModel>() {
    override fun areItemsTheSame(oldItem: CinemaModel, newItem: CinemaModel): Boolean {
        // A cinema whose id is the same in both lists is moved or updated in place, never removed
        // and re-inserted.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CinemaModel, newItem: CinemaModel): Boolean {
        return oldItem == newItem
    }
}
