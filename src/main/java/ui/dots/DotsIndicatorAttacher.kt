/*
 * Links a dots indicator to a pager-like view through three subclass hooks. attach gets the
 * adapter, throws if none is set, registers a change callback, then sets the built Pager and
 * refreshes once.
 */
package ui.dots

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

abstract class DotsIndicatorAttacher<in Attachable, Adapter> {
    fun attach(baseDotsIndicator: BaseDotsIndicator, attachable: Attachable) {
        val adapter = getAdapter(attachable) ?: throw IllegalStateException("Please set an adapter to the view pager (1 or 2) or the recycler before initializing the dots indicator")

        registerOnChanged(attachable, adapter) {
            // The refresh is posted to the view's queue rather than run inside the change
            // callback.
            baseDotsIndicator.post { baseDotsIndicator.refreshDots() }
        }
        val pager = createPager(attachable, adapter)

        baseDotsIndicator.pager = pager
        baseDotsIndicator.refreshDots()
    }

    abstract fun getAdapter(attachable: Attachable): Adapter?
    abstract fun registerOnChanged(attachable: Attachable, adapter: Adapter, onChanged: () -> Unit)
    abstract fun createPager(attachable: Attachable, adapter: Adapter): BaseDotsIndicator.Pager?
}
