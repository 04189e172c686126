/*
 * Supplies two ViewPager2 pages: position 1 gets the offline-mode info fragment, and any other
 * position gets the guide fragment.
 */
package guide

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.game.boy.mobile.feature.qna.guide_download.tab.GuideFragment
import com.game.boy.mobile.feature.qna.guide_download.tab.OfflineModeInfoFragment

class GuidePagerAdapter(
    fragment: Fragment
): FragmentStateAdapter(fragment) {

    companion object

    /**
     * Each fragment is created once per adapter and returned on every createFragment call.
     */
    private val guideFragment = GuideFragment()
    private val offlineModeFragment = OfflineModeInfoFragment()

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 1) offlineModeFragment
        else guideFragment
    }
}
