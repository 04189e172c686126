/*
 * Supplies the SharedPreferences type to Koin by delegating to SharedPreferencesHelper with the
 * Android context, so that helper alone decides which preferences are returned.
 */
package app.di

import android.content.SharedPreferences
import com.pelreno.lemuroid.lib.preferences.SharedPreferencesHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedPreferencesFactory : (Scope, ParametersHolder) -> SharedPreferences {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SharedPreferences {
        return SharedPreferencesHelper.getSharedPreferences(scope.androidContext())
    }
}
