/*
 * Pulls Firebase Remote Config values into a caller-owned list of key/value pairs, overwriting
 * each pair's second value with a value of the same type. reloadConfig registers defaults and
 * fetch settings, then calls fetchConfigs. fetchConfigs marks App2's connectState as LOADING,
 * applies cached values when the last fetch succeeded, registers a real-time update listener and
 * starts fetchAndActivate. The completion and failure handlers then set a final LoadState, write
 * values through applyValues and report to an optional three-Boolean callback. Real-time updates
 * are also announced on the shared updateFlow.
 */
package app.config

import app.base.App2
import app.connect.cast
import app.connect.logError
import app.connect.logMessage
import co.solvaza.library.objects.MyPair
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class RemoteConfigManager {
    companion object {
        /**
         * Emits true after a real-time update with changed keys and false after a listener error.
         * The flow has no replay, so values emitted while nobody is collecting are lost.
         */
        val updateFlow = MutableSharedFlow<Boolean>()

        /**
         * Used as the minimum fetch interval of 30 minutes, which is 1800 seconds, so fetches
         * inside that window can be served from the cached config.
         */
        private fun getFetchIntervalSeconds(): Long {
            return TimeUnit.MINUTES.toSeconds(30)
        }

        /**
         * Handles the end of fetchAndActivate. A success applies values and reports back, and a
         * failure either retries once or settles on a final state.
         */
        private fun onFetchComplete(
            retry: Boolean,
            remoteConfig: FirebaseRemoteConfig,
            configList: MutableList<MyPair<String, Any>>,
            callback: ((Boolean, Boolean, Boolean) -> Unit)?,
            shouldChangeState: Boolean,
            task: Task<Boolean>
        ) {
            if (task.isSuccessful) {
                ("Config params updated: " + task.result).logMessage()
                // Success is already known here, so this equals task.result. It is true only when
                // fetched values were newly activated, which makes applyValues accept empty and
                // zero values instead of keeping each pair's current one.
                val isDefault = task.isSuccessful && task.result
                App2.instance.connectState.value = LoadState.LOAD_SUCCESS
                applyValues(
                    configList,
                    remoteConfig,
                    isDefault
                )
                if (callback != null) {
                    callback(false, task.result, task.isSuccessful)
                }
            } else { // failed
                // The retry call passes retry = false, so each chain retries at most once.
                // connectState is set to LOAD_FAIL first so the LOADING guard in fetchConfigs does
                // not stop the retry.
                if (retry) {
                    "Fetch failed, retry!".logMessage()
                    App2.instance.connectState.value = LoadState.LOAD_FAIL
                    fetchConfigs(
                        remoteConfig, configList,
                        callback, false,
                        shouldChangeState
                    )
                } else {
                    // When reloadConfig supplied defaults, the state becomes LOAD_DEFAULT and
                    // values are still applied with isDefault true, so in-app defaults overwrite
                    // the pairs. Without defaults the state is LOAD_FAIL and the pairs are left
                    // untouched.
                    App2.instance.connectState.value =
                        (if (shouldChangeState) LoadState.LOAD_DEFAULT else LoadState.LOAD_FAIL)
                    if (shouldChangeState) {
                        applyValues(configList, remoteConfig, true)
                    } else {
                        "Fetch failed, Stop!".logMessage()
                        task.exception?.let { it.logError() }
                    }

                    "reloadRemoteConfig lastFetchStatus".logMessage()
                    if (callback != null) {
                        // The first flag is true here only if an earlier fetch left
                        // lastFetchStatus at -1, and the other two flags are always false on this
                        // path.
                        callback(
                            (remoteConfig.info.lastFetchStatus == -1),
                            false,
                            false
                        )
                    }
                }
            }
        }

        /**
         * Runs from the failure listener. It applies values as defaults only when useDefault is
         * set, reports (false, false, false) and logs the exception.
         */
        private fun onFetchFailed(
            useDefault: Boolean,
            configList: MutableList<MyPair<String, Any>>,
            remoteConfig: FirebaseRemoteConfig,
            callback: ((Boolean, Boolean, Boolean) -> Unit)?,
            e: Exception
        ) {
            if (useDefault) {
                applyValues(configList, remoteConfig, true)
            }
            if (callback != null) {
                callback(false, false, false)
            }
            e.logError()
        }

        /**
         * Copies each key's Remote Config value into its pair, converted to the type of the pair's
         * current second value. When isDefault is false, an empty string or a zero number keeps
         * the pair's existing value. An empty numeric string still yields zero in every case.
         */
        private fun applyValues(
            configList: MutableList<MyPair<String, Any>>,
            remoteConfig: FirebaseRemoteConfig,
            isDefault: Boolean
        ) {
            for (pair in configList) {
                try {
                    val value = remoteConfig.getValue(pair.first)
                    // Static values, which Remote Config returns for keys with neither a remote
                    // nor a default value, fail this check and leave the pair unchanged.
                    val isFromRC =
                        (value.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || value.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT)
                    val stringValue = value.asString()

                    // only values coming from remote or in-app defaults are applied
                    if (isFromRC) {
                        // Branches on the runtime type of the current value, so a pair seeded with
                        // 5L stays a Long and one seeded with 5 stays an Int. Any other type is
                        // replaced with the raw string.
                        when (pair.second) {
                            is Boolean -> pair.second = value.asBoolean()
                            is String -> {
                                pair.second = value.asString().let {
                                    // Example: the current value is "en" and the remote value is
                                    // "". With isDefault false, "en" is kept; with isDefault true,
                                    // the pair becomes "".
                                    if (it.isEmpty() && !isDefault) {
                                        pair.second.cast<String>()
                                    } else {
                                        it
                                    }
                                }
                            }

                            is Long -> {
                                // Example: the current value is 42L and the remote string is "0".
                                // With isDefault false, asLong() gives 0 and 42 is kept; with
                                // isDefault true the result is 0. A remote empty string gives 0
                                // either way.
                                pair.second = (if (stringValue.isEmpty()) {
                                    0L
                                } else {
                                    var longValue = value.asLong()
                                    if (longValue == 0L && !isDefault) {
                                        longValue = pair.second.cast<Number>().toLong()
                                    }
                                    longValue
                                })
                            }

                            is Int -> {
                                pair.second = (if (stringValue.isEmpty()) {
                                    0
                                } else {
                                    // Parsed with toInt rather than the library's asLong, so a
                                    // string such as "1.5" throws, is logged by the catch below,
                                    // and the pair keeps its old value.
                                    var intValue = stringValue.toInt()
                                    if (intValue == 0 && !isDefault) {
                                        intValue = pair.second.cast<Number>().toInt()
                                    }
                                    intValue
                                })
                            }

                            is Double -> {
                                pair.second = if (stringValue.isEmpty()) {
                                    0.0
                                } else {
                                    var doubleValue = value.asDouble()
                                    if ((doubleValue == 0.0) && !isDefault) {
                                        doubleValue = pair.second.cast<Number>().toDouble()
                                    }
                                    doubleValue
                                }
                            }

                            is Float -> {
                                pair.second = if (stringValue.isEmpty()) {
                                    0.0f
                                } else {
                                    // As in the Int branch, a non-numeric string throws here and
                                    // leaves the pair unchanged.
                                    var floatValue = stringValue.toFloat()
                                    if ((floatValue == 0.0f) && !isDefault) {
                                        floatValue = pair.second.cast<Number>().toFloat()
                                    }
                                    floatValue
                                }
                            }

                            else -> pair.second = value.asString()
                        }
                    }
                } catch (e: Exception) {
                    // Errors are caught per key, so one bad value skips only that pair and the
                    // loop goes on with the rest.
                    e.logError()
                }
            }
        }

        /**
         * Runs after a real-time update is activated. The task result is not checked, and values
         * are applied with isDefault true, so empty or zero remote values overwrite the pairs.
         */
        private fun onActivated(
            configList: MutableList<MyPair<String, Any>>,
            remoteConfig: FirebaseRemoteConfig,
            task: Task<Boolean?>
        ) {
            applyValues(configList, remoteConfig, true)
        }

        /**
         * Starts a fetch unless one is already running. retry allows one more attempt on failure,
         * and shouldChangeState decides whether a final failure falls back to defaults.
         */
        fun fetchConfigs(
            remoteConfig: FirebaseRemoteConfig,
            configList: MutableList<MyPair<String, Any>>,
            callback: ((Boolean, Boolean, Boolean) -> Unit)?,
            retry: Boolean,
            shouldChangeState: Boolean
        ) {

            // connectState acts as the in-progress flag. A second call made while a fetch is
            // running returns without fetching or invoking the callback.
            if (App2.instance.connectState.value == LoadState.LOADING) {
                // loading
                return
            }

            App2.instance.connectState.value = LoadState.LOADING
            // Applies values activated by an earlier fetch right away, with isDefault false, and
            // reports (true, false, false) before the new fetch finishes. The fetch handlers can
            // then invoke the callback a second time.
            if (remoteConfig.info.lastFetchStatus == -1) { // last fetch succeeded
                applyValues(configList, remoteConfig, false)

                App2.instance.connectState.value = LoadState.LOAD_SUCCESS
                if (callback != null) {
                    callback(true, false, false)
                }
            }

            // Listens for real-time Remote Config changes and writes them into the same config
            // list, separately from the one-off fetch below.
            remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
                override fun onError(error: FirebaseRemoteConfigException) {
                    CoroutineScope(Dispatchers.Default).launch {
                        updateFlow.emit(false)
                    }
                }

                override fun onUpdate(configUpdate: ConfigUpdate) {
                    // Only updates that change keys trigger activation and an emission of true.
                    // The emit is launched without waiting for activation, so collectors may run
                    // before onActivated has written the new values.
                    if (configUpdate.updatedKeys.isNotEmpty()) {
                        remoteConfig.activate()
                            .addOnCompleteListener { task -> onActivated(configList, remoteConfig, task) }
                        // notify collectors that the config was updated
                        CoroutineScope(Dispatchers.Default).launch {
                            updateFlow.emit(true)
                        }
                    }
                }
            })

            // Both listeners are attached here, and the completion listener receives successful
            // and failed tasks alike.
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task -> onFetchComplete(retry, remoteConfig, configList, callback, shouldChangeState, task) }
                .addOnFailureListener { e ->
                    onFetchFailed(
                        shouldChangeState,
                        configList,
                        remoteConfig,
                        callback,
                        e
                    )
                }
        }

        /**
         * Optionally registers in-app defaults from a resource and the 30-minute fetch interval,
         * then fetches. These setup calls are started without waiting for them to finish.
         */
        fun reloadConfig(
            remoteConfig: FirebaseRemoteConfig,
            configList: MutableList<MyPair<String, Any>>,
            defaultResId: Int? = null,
            retry: Boolean,
            setConfigSettings: Boolean = true,
            callback: ((Boolean, Boolean, Boolean) -> Unit)? = null
        ) {
            "reloadConfig".logMessage()
            val configSettings = remoteConfigSettings {
                minimumFetchIntervalInSeconds = getFetchIntervalSeconds()
            }

            defaultResId?.let {
                remoteConfig.setDefaultsAsync(defaultResId)
            }

            if (setConfigSettings) {
                remoteConfig.setConfigSettingsAsync(configSettings)
            }

            // Supplying a defaults resource is what lets a final fetch failure apply those
            // defaults and report LOAD_DEFAULT.
            val shouldChangeState = defaultResId != null
            try {
                fetchConfigs(
                    remoteConfig, configList,
                    callback, retry,
                    shouldChangeState
                )
            } catch (e: Exception) {
                e.fillInStackTrace()
                // Exceptions thrown synchronously while starting the fetch are not rethrown, so
                // the caller learns of them only through (false, false, false).
                if (callback != null) {
                    callback(false, false, false)
                }
            }
        }
    }
}
