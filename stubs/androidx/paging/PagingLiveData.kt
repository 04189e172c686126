// Stand-in for androidx.paging:paging-runtime (not served here): the plainest working part that the app calls,
// built on paging-common-jvm.
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.coroutineScope

/** Stands in for paging-runtime's LiveData.cachedIn(Lifecycle) (not served here). */
fun <T : Any> LiveData<PagingData<T>>.cachedIn(lifecycle: Lifecycle): LiveData<PagingData<T>> =
    asFlow().cachedIn(lifecycle.coroutineScope).asLiveData()
