/*
 * Checks BooleanPrefLiveData against a real SharedPreferences. While observed, it emits the
 * current value and then only changes to its own key. After the observer leaves, it keeps its last
 * value until it is observed again, when it reads the stored value.
 */
package app.billing2

import android.content.Context
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefLiveDataTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)

    @Test
    fun observedValueFollowsItsKeyOnly() {
        val live = BooleanPrefLiveData(prefs, "sync", false)
        val seen = mutableListOf<Boolean>()
        val observer = Observer<Boolean> { seen += it }
        live.observeForever(observer)
        prefs.edit().putBoolean("sync", true).commit()
        prefs.edit().putBoolean("other", false).commit()
        // The first false comes from starting the observation, and the write to "other" adds
        // nothing.
        assertEquals(listOf(false, true), seen)

        live.removeObserver(observer)
        prefs.edit().putBoolean("sync", false).commit()
        assertEquals("changes made while inactive are read again on the next activation", true, live.value)
        live.observeForever(observer)
        assertEquals(false, live.value)
    }
}
