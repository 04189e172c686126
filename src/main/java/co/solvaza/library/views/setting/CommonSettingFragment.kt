/*
 * A settings screen that subclasses shape by overriding its hooks for the item list, row layout,
 * divider flag and click handler. setupViews reads these hooks only once the view binding exists,
 * then builds the list from them.
 */
package co.solvaza.library.views.setting

import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import gba.game.emulator.metaverse.R
import co.solvaza.library.databinding.SettingFragmentBinding
import co.solvaza.library.views.base.CommonBaseFragment
import app.billing.Setting
import settings.UrlConfig

open class CommonSettingFragment : CommonBaseFragment<SettingFragmentBinding>(SettingFragmentBinding::class.java) {

    open val itemLayoutId
        get() = R.layout.item_setting

    open fun showDivider() = true

    open fun createItems(): ArrayList<Setting> = ArrayList()

    open fun onItemClick(position: Int, item: Setting) {}

    override fun setupViews(savedInstanceState: Bundle?) {

        getBinding()?.let { binding ->
            if (showDivider()) {
                binding.listSetingView.addItemDecoration(
                    DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
                )
            }

            // createItems is called once per setupViews, so the list stays fixed after the view is
            // set up. The default empty list shows no rows until a subclass overrides it.
            val itemAdapter = UrlConfig(createItems(), itemLayoutId)

            itemAdapter.attachTo(binding.listSetingView)
            itemAdapter.setOnItemClick { i, iItem ->
                onItemClick(i, iItem)
            }
        }
    }
}
