package app.drive

import android.content.Context
import com.google.android.gms.auth.GoogleAuthUtil
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Play services' token service is not under Robolectric: the local Drive server takes any token. */
@Implements(GoogleAuthUtil::class)
object ShadowGoogleAuthUtil {
    @JvmStatic
    @Implementation
    fun getToken(context: Context, accountName: String, scope: String): String = "local-token"
}
