package de

import android.content.Context
import android.content.Intent
import app.config2.EventParams
import app.zennoto.launcher.trackEventWithParams
import com.game.boy.mobile.feature.qna.QnAActivity

/** Opens the help hub (the download guide page) and reports which action led there. */
object Navigator {
    fun launch(context: Context, event: String, action: String) {
        trackEventWithParams(event, hashMapOf(EventParams.actionKey to action))
        context.startActivity(Intent(context, QnAActivity::class.java).putExtra("QNA_SCREEN", 0))
    }
}
