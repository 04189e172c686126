// Stand-in for Android-SpinKit's SpinKitView, which no registry here serves: the platform's plain
// indeterminate progress spinner.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Draws the platform's spinner and ignores SpinKit's style attributes, which pick SpinKit's
 * animation.
 */
class SpinKitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)
