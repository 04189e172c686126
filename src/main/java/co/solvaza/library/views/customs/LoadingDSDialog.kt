/*
 * A loading dialog fragment that shows its close button after one configurable delay and reports a
 * timeout after another. Every exit goes through hideDialog. That method cancels the pending
 * timeout, tells callback whether a retry should be offered, and dismisses the dialog unless it
 * was reached from the timeout. The callback receives true only from the timeout path. The close
 * button, the back key and any dismissal pass false.
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.base.App2
import co.solvaza.library.databinding.LoadingViewDsBinding
import co.solvaza.library.views.base.CommonBaseDialogFragment
import app.connect.isNull

class LoadingDSDialog : CommonBaseDialogFragment<LoadingViewDsBinding>(LoadingViewDsBinding::class.java) {
    var callback: ((Boolean) -> Unit)? = null

    /**
     * One shared instance is kept so hideDialog can cancel exactly this pending timeout with
     * removeCallbacks.
     */
    private val hideRunnable = Runnable { hideDialog(false) }

    override fun setupViews(bundle: Bundle?) {
        try {
            getBinding()?.apply {
                // Both delays come from App2 in seconds and are scaled to milliseconds. For
                // example, a value of 5 posts the action after 5000 ms.
                root.postDelayed(
                    { if (!btnClose.isNull) btnClose.visibility = View.VISIBLE },
                    App2.instance.closeButtonDelay() * 1000L
                )
                // Hết thời gian chờ: báo cho callback nhưng không đóng dialog
                root.postDelayed(
                    hideRunnable,
                    App2.instance.loadingTimeout() * 1000L
                )
                setCancelable(false)
                btnClose.setOnClickListener { hideDialog() }
            }
            dialog?.apply {
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        hideDialog()
                        true
                    } else {
                        false
                    }
                }
                setOnDismissListener { hideDialog() }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun hideDialog(needHide: Boolean = true) {
        try {
            activity?.apply {
                val fragment =
                    supportFragmentManager.findFragmentByTag(TAG)
                // Nothing happens unless the dialog is still registered under TAG and the host
                // activity is neither destroyed nor finishing. In that case neither the callback
                // nor the dismissal runs.
                if (fragment != null && !isDestroyed && !isFinishing) {
                    getBinding()?.root?.apply {
                        removeCallbacks(hideRunnable)
                    }
                    // The callback gets the inverse of needHide. The timeout calls
                    // hideDialog(false), so it reports true and leaves the dialog open. A user
                    // close uses the default true, so it reports false and the dialog is
                    // dismissed.
                    callback?.invoke(!needHide)
                    if (needHide) (fragment as LoadingDSDialog).dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private val TAG = "LoadingDSDialog"

        val tag get() = TAG
    }
}
