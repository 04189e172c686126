/*
 * Shows the settings-loading overlay with the given icon, races the release flow against the hold
 * timer, and hides the overlay whatever the outcome, cancellation included.
 */
package hint

import android.view.View
import androidx.annotation.DrawableRes
import com.game.boy.mobile.feature.game.GameActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** The long-press ring of the game screen: the icon shows while the finger is held. */
object IconHint {
    private const val HOLD_MILLIS = 800L

    /** True when the hold lasts HOLD_MILLIS; false when released first. */
    suspend fun show(activity: GameActivity, @DrawableRes iconRes: Int, release: Flow<Unit>): Boolean {
        val hint = activity.binding.settingsLoading
        hint.settingsLoadingIcon.setImageResource(iconRes)
        hint.root.visibility = View.VISIBLE
        return try {
            // E.g. a release at 300 ms gives Unit, which is not null, so false; no release by 800
            // ms gives null, so true.
            withTimeoutOrNull(HOLD_MILLIS) { release.first() } == null
        } finally {
            hint.root.visibility = View.GONE
        }
    }
}
