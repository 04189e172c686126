/*
 * Lists every GameLink constant, in declaration order, through an Epoxy controller in a two-column
 * grid where each item spans both columns, so the list shows one item per row.
 */
package com.game.boy.mobile.feature.qna.guide_download

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.game.boy.databinding.FragmentListLinkDownloadBinding
import com.game.boy.mobile.feature.qna.guide_download.tab.adapter.EpoxyDownloadController
import com.fenrelia.gopro.base_lib.base.BaseFragment
import links.GameLink
import app.library.ui.OnBoardingViewModel

class ListLinkDownLoadFragment : BaseFragment<FragmentListLinkDownloadBinding>(FragmentListLinkDownloadBinding::class.java) {
    private val viewModel: OnBoardingViewModel by viewModels()

    /**
     * The controller is created the first time setupViews reads it, and its adapter is attached
     * before links are pushed.
     */
    private val controller: EpoxyDownloadController by lazy {
        EpoxyDownloadController(true)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.apply {
            rvLinkDownLoad.apply {
                layoutManager = GridLayoutManager(context, 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // A span of 2 out of 2 gives each position a full row.
                        override fun getSpanSize(position: Int): Int = 2
                    }
                }
                adapter = controller.adapter
            }
            controller.updateLinks(GameLink.values().toList())
        }
    }
}
