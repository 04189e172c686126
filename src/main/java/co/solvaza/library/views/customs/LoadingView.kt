/*
 * A non-cancelable loading dialog that shows title, or blank text when title is null. The back key
 * dismisses it and then runs onCancel.
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import co.solvaza.library.databinding.LoadingViewBinding
import co.solvaza.library.views.base.CommonBaseDialogFragment

class LoadingView : CommonBaseDialogFragment<LoadingViewBinding>(LoadingViewBinding::class.java) {

    var title: String? = null
    var onCancel: (() -> Unit)? = null

    override fun setupViews(bundle: Bundle?) {
        getBinding()?.apply {
            setCancelable(false)
            title?.let { loadingTitleTextView.text = it } ?: loadingTitleTextView.setText("")
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener consumes only the back key. Returning false for other keys lets them be
        // handled normally.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                onCancel?.invoke()
                true
            } else false
        }
    }
}
