/*
 * Shows the list in its own AlertDialog with single-choice rows and saves the tapped entry's value
 * if the change listener accepts it. Every time the dialog closes, whether by a choice, the
 * negative button or any other dismissal, it sends an analytics event carrying the value held at
 * that moment.
 */
package com.game.boy.utils

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import app.config2.Analytics
import app.config2.EventParams
import app.zennoto.launcher.trackEventWithParams

class CustomListPreference : ListPreference {
    private var dialog: AlertDialog? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Position of the current value in entryValues, or -1 when it is not there, which leaves no
     * row checked.
     */
    private fun findValueIndex() = entryValues.indexOf(value)

    /**
     * Does not call super, so the default preference dialog path is never taken.
     */
    override fun onClick() {
        showDialog()
    }

    fun showDialog() {
        dialog = AlertDialog.Builder(context)
            .setSingleChoiceItems(
                entries, findValueIndex()
            ) { di, i ->
                if (callChangeListener(entryValues[i].toString())) {
                    setValueIndex(i)
                }
                di.dismiss()
            }
            .setNegativeButton(negativeButtonText) { di, _ ->
                di.dismiss()
            }
            .setTitle(title)
            .create()
        dialog?.setOnDismissListener { di ->
            Log.d("AAAAA", "setOnDismissListener "+value  )
            trackEventWithParams(Analytics.languageEvent, mapOf(
                EventParams.actionKey to value.toString())
            )

        }
        dialog?.show()
    }
}
