/*
 * Builds an Epoxy list of download links: a header spanning two columns, then one row per
 * GameLink. updateLinks stores the list and schedules a rebuild, and buildModels reads that stored
 * list when the rebuild runs. In list mode, links without a resId are skipped and alternating rows
 * get a dark background. Otherwise every link is added, and its click runs action.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab.adapter

import android.graphics.Color
import app.guide.HeaderModel_
import com.airbnb.epoxy.AsyncEpoxyController
import links.GameLink

class EpoxyDownloadController(
    val isList: Boolean = false,
    val action: () -> Unit = {},
) : AsyncEpoxyController() {

    // Replaced as a whole by updateLinks. It stays empty until the first call, so the first build
    // shows only the header.
    private var linkGames: List<GameLink> = emptyList()

    private fun addHeader() {
        HeaderModel_().apply {
            // A fixed id keeps the header the same Epoxy item across rebuilds.
            id("Header")
            // Header spans two columns
            spanSizeOverride { _, _, _ -> 2 }
        }.also { add(it) }
    }

    override fun buildModels() {
        addHeader()
        addLinks(linkGames)
    }

    private fun addLinks(links: List<GameLink>) {
        links.forEachIndexed { i, item ->
            if (isList) {
                // List mode only shows links that have a resource id
                item.resId?.also { _ ->
                    DownloadItemModel().also {
                        // Ids are list indices, so skipped links leave gaps, for example ids 0 and
                        // 2 when link 1 has no resId.
                        it.id(i)
                            .setLink(item)
                            .layout(gba.game.emulator.metaverse.R.layout.layout_item_download_list_item)
                            .setOnBoundListener { _, holder, position ->
                                if (position % 2 != 0) {
                                    holder.root.setBackgroundColor(Color.parseColor("#272626"))
                                } else {
                                    holder.root.setBackgroundColor(Color.TRANSPARENT)
                                }
                            }
                    }.also { by ->
                        add(by)
                    }
                }
            } else {
                DownloadItemModel().also {
                    it.id(i)
                        .setLink(item)
                        .setClickListener { action.invoke() }
                }.also { by ->
                    add(by)
                }
            }
        }
    }

    fun updateLinks(links: List<GameLink>) {
        linkGames = links
        // A new call within 250 ms reschedules the pending build, so only the latest list is
        // built.
        requestDelayedModelBuild(250)
    }
}
