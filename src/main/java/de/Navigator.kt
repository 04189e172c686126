/*
 * Does three things in order: logs the event with the action under EventParams.actionKey, shows an
 * interstitial for the GUIDE trigger, then starts QnAActivity with QNA_SCREEN set to 0.
 */
package de

import android.content.Context
import android.content.Intent
import app.config2.EventParams
import app.zennoto.launcher.trackEventWithParams
import com.game.boy.mobile.feature.qna.QnAActivity
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper

/** Opens the help hub (the download guide page) and reports which action led there. */
object Navigator {
    fun launch(context: Context, event: String, action: String) {
        trackEventWithParams(event, hashMapOf(EventParams.actionKey to action))
        InterstitialAdHelper.showInterstitial(context, TriggersEventType.GUIDE.name)
        context.startActivity(Intent(context, QnAActivity::class.java).putExtra("QNA_SCREEN", 0))
    }
}
