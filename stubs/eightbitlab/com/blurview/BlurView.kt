// Stand-in for the BlurView library (eightbitlab.com.blurview), which no registry here serves: a plain
// container that shows its children without blurring what lies behind it.
package eightbitlab.com.blurview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Takes what [rootView] draws as the backdrop; the stand-in keeps nothing and blurs nothing. */
    fun setupWith(rootView: ViewGroup, algorithm: BlurAlgorithm): BlurViewFacade = Facade()

    private inner class Facade : BlurViewFacade {
        // The radius is ignored here, while the BlurView library applies it as the blur radius.
        override fun setBlurRadius(radius: Float): BlurViewFacade = this
    }
}

/** Settings of a set-up BlurView. */
interface BlurViewFacade {
    fun setBlurRadius(radius: Float): BlurViewFacade
}

/** How a BlurView blurs its backdrop. */
interface BlurAlgorithm

/** The RenderScript blur; the stand-in does no blurring. */
class RenderScriptBlur(context: Context) : BlurAlgorithm
