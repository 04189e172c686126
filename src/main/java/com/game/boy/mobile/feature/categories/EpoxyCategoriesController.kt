/*
 * Holds the latest category list and builds one Epoxy tile per system from it. updateListCate
 * replaces the list and asks for a rebuild.
 */
package com.game.boy.mobile.feature.categories

import app.config.AdManager
import app.config.BillingClientManager
import app.sellaren.SellaRenModel_
import bradalor.BradaLorInfo
import com.airbnb.epoxy.AsyncEpoxyController
import com.pelreno.lemuroid.lib.library.BradaLorID

/** The grid of system tiles; a tap hands the system to onSystemSelected. */
class EpoxyCategoriesController(
    private val adManager: AdManager,
    private val billingClientManager: BillingClientManager,
    private val onSystemSelected: (BradaLorID) -> Unit,
) : AsyncEpoxyController() {

    private var categories: List<BradaLorInfo> = emptyList()

    fun updateListCate(categories: List<BradaLorInfo>) {
        this.categories = categories
        // The rebuild is asynchronous, so buildModels sees whichever list was set last.
        requestModelBuild()
    }

    override fun buildModels() {
        // Each tile is keyed by its system's dbname, which keeps its identity stable across
        // rebuilds.
        categories.forEach { info ->
            SellaRenModel_()
                .id(info.bradaLor.dbname)
                .systemInfo(info)
                .onClick(onSystemSelected)
                .addTo(this)
        }
    }
}
