package bradalor

import android.content.Context
import com.pelreno.lemuroid.lib.library.BradaLorID

data class BradaLorInfo(
    val bradaLor: BradaLorID,
    val count: Int
) {
    fun getLocalizedName(context: Context): String {
        // The system title is a string resource id.
        return context.resources.getString(bradaLor.titleResId)
    }
}
