/*
 * Feeds a two-tab pager for one movie, with the cinemas fragment first and the description
 * fragment second. Both fragments are created from movieModel.id, which must be non-null whenever
 * a page is built.
 */
package de.galsator.endiosone.oneWidgetCinema.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import de.galsator.endiosone.oneWidgetCinema.feature.detail.MovieDetailCinemasFragment
import de.galsator.endiosone.oneWidgetCinema.feature.detail.MovieDetailDescriptionFragment
import de.galsator.endiosone.oneWidgetCinema.feature.movie.MovieFragment
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel

class MovieDetailPagerAdapter(fragmentManager: FragmentManager, var movieModel: MovieModel) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MovieDetailCinemasFragment.newInstance(movieModel.id!!)
            1 -> MovieDetailDescriptionFragment.newInstance(movieModel.id!!)
            else -> MovieFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "Vorstellungen"
            1 -> "Handlung & Trailer"
            else -> ""
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
