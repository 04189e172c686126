package pagination

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope

/** Pages of pageSize items from a new source for each generation, cached in scope. */
fun <T : Any> buildLiveDataPaging(
    pageSize: Int,
    scope: CoroutineScope,
    pagingSource: () -> PagingSource<Int, T>,
): LiveData<PagingData<T>> = Pager(PagingConfig(pageSize), pagingSourceFactory = pagingSource)
    .flow
    .cachedIn(scope)
    .asLiveData()
