package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a paywall list (BaseAdapter).
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
