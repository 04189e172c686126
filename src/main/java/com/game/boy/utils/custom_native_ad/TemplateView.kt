package com.game.boy.utils.custom_native_ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view that a native ad fills in the native-ad layouts.
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
