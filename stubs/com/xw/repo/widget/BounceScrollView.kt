// Stand-in for BounceScrollView (com.xw.repo.widget), which no registry here serves: a scroll view
// without the bounce at its ends.
package com.xw.repo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class BounceScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs)
