/*
 * Shows a crash screen built from intent extras: a message and a detail, each in its own text view
 * that is hidden when its extra is null or empty, and a button that closes the screen. The
 * companion start packs the extras that onCreate reads back. When the type extra is 3, the message
 * text is replaced by a styled description with an inline icon, bold white phrases and a red
 * italic ending.
 */
package com.game.boy.shared.gamecrash

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import gba.game.emulator.metaverse.R
import kotlin.lazy
import app.billing3.setVisible

class GameCrashActivity : Activity() {

    private var message: String? = ""
    private var messageDetail: String? = ""
    /**
     * Resolved lazily so findViewById runs on first use; any access before setContentView in
     * onCreate would find no view and throw on the !!.
     */
    val text1View by lazy { findViewById<TextView>(R.id.text1)!! }
    val text2View by lazy { findViewById<TextView>(R.id.text2)!! }
    val actionButton by lazy { findViewById<Button>(R.id.action)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash)
        // getStringExtra returns null for a missing extra, replacing the empty-string defaults;
        // the visibility checks below treat null and empty alike.
        message = intent.getStringExtra("EXTRA_MESSAGE")
        messageDetail = intent.getStringExtra("EXTRA_MESSAGE_DETAIL")
        text1View.also { view ->
            view.setVisible(!message.isNullOrEmpty())
            view.text = message
        }
        text2View.also { view ->
            view.setVisible(!messageDetail.isNullOrEmpty())
            view.text = messageDetail
        }
        // Runs after text1 is filled so that type 3 overwrites the message text; text1 keeps the
        // visibility chosen from the message.
        showFailureDescription()
        setupClickListener()
    }

    private fun showFailureDescription() {
        // A missing or null type reads back as -1, so only the exact value 3 changes the text.
        val type = intent.getIntExtra("EXTRA_TYPE", -1)
        if (type == 3) {
            text1View.text = SpannableStringBuilder().apply {
                append("${getString(R.string.service_fail_description_1)} ")
                val icon =
                    ContextCompat.getDrawable(this@GameCrashActivity, R.drawable.ic_plus_small)
                if (icon != null) {
                    // A drawable has no size until its bounds are set; the intrinsic size keeps
                    // the icon at its natural dimensions.
                    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                    val imageSpan = ImageSpan(icon, ImageSpan.ALIGN_BOTTOM)
                    // The span covers the single space from 0 to 1, so that one character is drawn
                    // as the icon.
                    SpannableString(" ").apply {
                        setSpan(
                            imageSpan,
                            0,
                            1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }.also { append(it) }
                }
                append(getString(R.string.service_fail_description_2))
                // The padding spaces sit inside the string, so the bold and colour spans cover
                // them as well.
                SpannableString(" ${getString(R.string.service_fail_description_3)} ")
                    .apply {
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(this@GameCrashActivity, R.color.white)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // SpannableString has no append, so this call reaches the outer builder
                        // and adds the styled piece with its spans.
                        append(this)
                    }
                append(getString(R.string.service_fail_description_4))
                SpannableString(" ${getString(R.string.service_fail_description_5)} ")
                    .apply {
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(this@GameCrashActivity, R.color.white)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        append(this)
                    }
                append(getString(R.string.service_fail_description_6))
                // Unlike the two bold pieces this one has no padding spaces, so the red italic
                // text follows description_6 directly.
                SpannableString(getString(R.string.service_fail_description_7))
                    .apply {
                        setSpan(
                            StyleSpan(Typeface.ITALIC),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(this@GameCrashActivity, R.color.red_main)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        append(this)
                    }
            }
        }
    }

    private fun setupClickListener() {
        actionButton.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        // Closes this screen without setting a result.
        finish()
    }

    companion object {
        /**
         * The message is required, while a null detail hides text2 and a null type behaves like
         * any value other than 3.
         */
        fun start(activity: Activity, message: String, messageDetail: String?, type: Int?) {
            val intent = Intent(activity, GameCrashActivity::class.java)
            intent.putExtra("EXTRA_MESSAGE", message)
            intent.putExtra("EXTRA_MESSAGE_DETAIL", messageDetail)
            intent.putExtra("EXTRA_TYPE", type)
            activity.startActivity(intent)
        }
    }
}
