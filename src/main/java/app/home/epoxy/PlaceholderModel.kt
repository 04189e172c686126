/*
 * Supplies a list row that shows no data: its holder keeps no view references.
 */
package app.home.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class PlaceholderModel : EpoxyModelWithHolder<PlaceholderModel.PlaceholderHolder>() {

    class PlaceholderHolder : EpoxyHolder() {
        override fun bindView(itemView: View) {}
    }
}
