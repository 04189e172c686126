/*
 * Builds a plain Dialog that shows the loading layout and that the user cannot dismiss by back
 * press or outside touch.
 */
package app.billing3

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import gba.game.emulator.metaverse.R

class LoadingDialogHelper {
    companion object {
        @SuppressLint("InflateParams")
        fun createDialog(context: Context): Dialog {
            val dialog = Dialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null, true)
            dialog.setContentView(view)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // The transparent window background leaves only the inflated layout visible; the `!!`
            // throws if the dialog has no window.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
    }
}
