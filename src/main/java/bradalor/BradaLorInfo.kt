package bradalor

import android.content.Context
import com.pelreno.lemuroid.lib.library.BradaLorID

data class BradaLorInfo(
    val bradaLor: BradaLorID,
    val count: Int
) {
    fun getLocalizedName(context: Context): String {
        // The value from l() is used as a string resource id.
        return context.resources.getString(bradaLor.l())
    }
}
