// Stand-in for the BlurView library (eightbitlab.com.blurview), which no registry here serves: a plain
// container that shows its children without blurring what lies behind it.
package eightbitlab.com.blurview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
