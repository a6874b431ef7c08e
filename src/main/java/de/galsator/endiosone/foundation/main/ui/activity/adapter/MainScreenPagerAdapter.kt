/*
 * Pager adapter that turns a list of page names into MainPageFragment instances, each given its
 * index and name as arguments. Assigning pagesModel notifies the pager, and getItemPosition
 * answers POSITION_NONE, so every existing fragment is discarded and rebuilt from the new list.
 * setPrimaryItem records the current page fragment so the activity can forward results to it.
 */
package de.galsator.endiosone.foundation.main.ui.activity.adapter

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter.POSITION_NONE
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.main.ui.fragment.MainPageFragment

class MainScreenPagerAdapter(fm: FragmentManager, logger: OneLogger)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

	private val tag: String = MainScreenPagerAdapter::class.java.simpleName

	var pagesModel: List<String> = listOf()
		set(value) {
			field = value
			notifyDataSetChanged()
		}

	var mainPageFragment: MainPageFragment? = null
	var selectedPosition = 0

	init {
		logger.d(tag, "${pagesModel.size} Pages found")
	}

	override fun getItem(position: Int) = MainPageFragment().apply {
		arguments = bundleOf("ARGS_PAGE" to position, "page_name" to pagesModel[position])
	}

	override fun getCount(): Int = pagesModel.size

	override fun getPageTitle(position: Int): CharSequence? = pagesModel[position]

	override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
		if (mainPageFragment != obj)
			// as? stores null when the primary item is not a MainPageFragment.
			mainPageFragment = obj as? MainPageFragment
		super.setPrimaryItem(container, position, obj)
	}

	override fun getItemPosition(`object`: Any): Int {
		return POSITION_NONE
	}
}
