package fragments

import androidx.fragment.app.Fragment

/**
 * A child screen kept by a base screen: the fragment once made or restored, and how to make it.
 */
class ChildFragmentHolder(var fragment: Fragment?, val creator: () -> Fragment)
