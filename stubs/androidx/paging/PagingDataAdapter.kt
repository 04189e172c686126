// Stand-in for androidx.paging:paging-runtime (not served here): the plainest working part that the app calls,
// built on paging-common-jvm.
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Stands in for paging-runtime's PagingDataAdapter (not served here): a RecyclerView.Adapter fed by
 * submitData, over paging-common's PagingDataPresenter, that redraws the whole list on each change
 * instead of diffing. Only the members the app calls.
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("UNUSED_PARAMETER") diffCallback: DiffUtil.ItemCallback<T>,
) : RecyclerView.Adapter<VH>() {

    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            // Each paging event redraws the whole list and the diffCallback goes unused, unlike
            // paging-runtime's adapter, which diffs with it and notifies only changed rows.
            notifyDataSetChanged()
        }
    }

    private var collecting: Job? = null

    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        collecting?.cancel()
        collecting = lifecycle.coroutineScope.launch { presenter.collectFrom(pagingData) }
    }

    protected fun getItem(position: Int): T? = presenter[position]

    override fun getItemCount(): Int = presenter.size

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        presenter.addLoadStateListener(listener)
    }
}
