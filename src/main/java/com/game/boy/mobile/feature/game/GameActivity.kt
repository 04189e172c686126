package com.game.boy.mobile.feature.game

import android.content.Intent
import android.os.Bundle
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import android.app.Activity
import app.billing2.PurchaseCountdown
import app.config.AdEventListener
import app.config.BillingClientManager
import preferences.PreferenceStore

import com.game.boy.databinding.ActivityGameBinding
import com.game.boy.mobile.feature.gamemenu.GameMenuActivity
import com.google.gson.Gson
import com.pelreno.lemuroid.lib.cheat.CheatCode
import com.pelreno.lemuroid.lib.game.GameLoader
import com.pelreno.lemuroid.lib.library.SystemCoreConfig
import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.retro.emulator.RetroView
import com.retro.emulator.RetroViewData

import com.pelreno.lemuroid.lib.controller.ControllerConfig
import com.pelreno.lemuroid.lib.controller.TouchControllerCustomizer
import com.pelreno.lemuroid.lib.controller.TouchControllerSettingsManager

import flows.chunkedByTime
import flows.collectEach

import input.GestureType
import input.InputBindingViewModel
import input.InputAction
import input.TouchInput

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class GameActivity : app.BaseActivity<GameViewModel>() {

    private val billingClientManager: BillingClientManager by inject()
    private val gameLoader: GameLoader by inject()
    private val preferenceStore: PreferenceStore by inject()
    private val inputBindingViewModel: InputBindingViewModel by inject()

    override val viewModel: GameViewModel by viewModels {
        viewModelFactory { initializer { GameViewModel(billingClientManager) } }
    }

    lateinit var binding: ActivityGameBinding
        private set
    lateinit var game: Game
        private set
    lateinit var systemCoreConfig: SystemCoreConfig
        private set

    /** The running game, once loaded. */
    var retroView: RetroView? = null
        private set

    private val inputActions = MutableSharedFlow<InputAction>(extraBufferCapacity = 64)
    private val menuTouches = MutableSharedFlow<TouchInput.Event>(extraBufferCapacity = 8)
    private val menuReleases = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    private val controllerConfigs = mutableMapOf<Int, ControllerConfig>()
    private var tiltEnabled = false
    private var closing = false

    /** The play-time countdown before a lock (TimerLockCountdown or LockBannerTimer), if the lock mode has one. */
    var lockTimer: PurchaseCountdown? = null
    /** The 10 s countdown of the lock overlay (LockCountdownTimer) once the play time is up. */
    var lockOverlayTimer: PurchaseCountdown? = null
    private var lockShown = false
    private var freePlayMillis = 0L

    val contentView: View
        get() = binding.maincontainer

    val adLoadingView: View?
        get() = binding.layoutBanner.loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras
        val game = extras?.getSerializable(EXTRA_GAME) as? Game
        val config = extras?.getSerializable(EXTRA_SYSTEM_CORE_CONFIG) as? SystemCoreConfig
        if (game == null || config == null) {
            finishWithError(GameLoader.Error.GENERIC, "Missing game")
            return
        }
        this.game = game
        this.systemCoreConfig = config
        config.controllerConfigs.firstOrNull()?.let { controllerConfigs[0] = it }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = closeGame()
        })

        lifecycleScope.launch { setupDefaultActions(inputActions) }
        lifecycleScope.launch { setupTiltActions(inputActions) }
        // Holding a finger on the game opens the game menu.
        lifecycleScope.launch { TouchMenuJob(menuTouches, this@GameActivity, menuReleases)() }
        binding.gamecontainer.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> menuTouches.tryEmit(TouchInput.Event(event.actionMasked))
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> menuReleases.tryEmit(Unit)
            }
            true
        }
        loadGame(intent.getBooleanExtra(EXTRA_LOAD_SAVE, false))
        startLockTimers(billingClientManager, intent.getIntExtra(EXTRA_LOCK_MODE, 0), intent.getLongExtra(EXTRA_TIME_PLAYED, 0L))

        // A purchase made while playing stops the lock countdowns and lifts the overlay.
        billingClientManager.purchaseStateLiveData().observe(this) { premium ->
            if (premium == true || viewModel.isPremium()) unlock()
        }
    }

    // region Lock
    fun lockProgressBar(): ProgressBar = binding.lockCountDown.pbCountDown

    fun lockTimerText(): TextView = binding.lockCountDown.tvCountDown

    /** The free play time is counted down from the time played before, which is kept for the next game. */
    fun setFreePlayTime(totalMillis: Long) {
        freePlayMillis = totalMillis
    }

    fun onLockTimerTick(millisUntilFinished: Long) {
        preferenceStore.putLong(PREF_TIME_PLAYED, (freePlayMillis - millisUntilFinished).coerceAtLeast(0L))
    }

    fun setLockShown(shown: Boolean) {
        lockShown = shown
        binding.lockCountDown.root.visibility = if (shown) View.VISIBLE else View.GONE
        if (shown) pauseGame()
    }

    fun isLockShown(): Boolean = lockShown

    /** Opens a lock screen over the game; RESULT_BACK_TO_HOME closes the game. */
    fun openLockActivity(activityClass: Class<out Activity>) {
        pauseGame()
        startActivityForResult(Intent(this, activityClass), REQUEST_LOCK)
    }

    private fun unlock() {
        lockTimer?.stop()
        lockOverlayTimer?.stop()
        if (lockShown) setLockShown(false)
        contentView.visibility = View.VISIBLE
        resumeGame()
    }
    // endregion

    private fun loadGame(loadSave: Boolean) {
        binding.progress.visibility = View.VISIBLE
        binding.progressMessage.visibility = View.VISIBLE
        lifecycleScope.launch {
            val view = try {
                val data = gameLoader.load(game, systemCoreConfig, loadSave)
                RetroView(this@GameActivity, RetroViewData(data.romFile, data.saveRAM, data.quickSaveState))
            } catch (e: GameLoader.LoadException) {
                finishWithError(e.error, e.message)
                return@launch
            } catch (e: Exception) {
                finishWithError(GameLoader.Error.GENERIC, e.message)
                return@launch
            }
            retroView = view
            binding.gamecontainer.removeAllViews()
            binding.gamecontainer.addView(view)
            binding.progress.visibility = View.GONE
            binding.progressMessage.visibility = View.GONE
        }
    }

    private fun finishWithError(error: GameLoader.Error, message: String?) {
        setResult(
            error.code,
            Intent()
                .putExtra(PLAY_GAME_RESULT_ERROR, message ?: "")
                .putExtra(PLAY_GAME_RESULT_ERROR_TYPE, error.code)
        )
        finish()
    }

    /** Writes the save RAM and the quick state back, then closes the screen. */
    fun closeGame() {
        if (closing) return
        closing = true
        val view = retroView ?: run { finish(); return }
        view.onPause()
        lifecycleScope.launch {
            gameLoader.saveGame(game, systemCoreConfig, view.serializeSRAM(), view.serializeState())
            setResult(RESULT_OK)
            finish()
        }
    }

    /** Opens the game menu over the paused game; its answer comes back in onActivityResult. */
    fun showGameMenu() {
        val intent = Intent(this, GameMenuActivity::class.java)
            .putExtra(EXTRA_GAME, game)
            .putExtra(EXTRA_SYSTEM_CORE_CONFIG, systemCoreConfig)
        startActivityForResult(intent, REQUEST_GAME_MENU)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOCK) {
            if (data?.getBooleanExtra(RESULT_BACK_TO_HOME, false) == true) closeGame() else if (viewModel.isPremium()) unlock()
        }
        if (requestCode == REQUEST_GAME_MENU && resultCode == RESULT_OK) {
            data?.getStringExtra(RESULT_SET_CHEAT_CODE)?.let { applyCheats(it) }
        }
    }

    /** Hands every cheat of the menu's list (JSON) to the running game, enabled or not. */
    private fun applyCheats(json: String) {
        val cheats = Gson().fromJson(json, Array<CheatCode>::class.java) ?: return
        cheats.forEach { retroView?.setCheat(it.index, it.enabled, it.code) }
    }

    fun pauseGame() {
        retroView?.onPause()
    }

    fun resumeGame() {
        retroView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        pauseGame()
        // The save RAM is kept on every pause too, so a game left in the background loses nothing.
        val view = retroView
        if (view != null && !closing) {
            val saveRAM = view.serializeSRAM()
            lifecycleScope.launch { gameLoader.saveGame(game, systemCoreConfig, saveRAM, null) }
        }
        lockTimer?.stop()
        lockOverlayTimer?.stop()
    }

    override fun onResume() {
        super.onResume()
        if (lockShown) {
            lockOverlayTimer?.startTimer()
        } else {
            resumeGame()
            lockTimer?.startTimer()
        }
    }

    // region Input
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        sendKey(event) || super.onKeyDown(keyCode, event)

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        sendKey(event) || super.onKeyUp(keyCode, event)

    /** Every key but Back goes to the running game. */
    private fun sendKey(event: KeyEvent): Boolean {
        if (retroView == null || event.keyCode == KeyEvent.KEYCODE_BACK) return false
        // A pad's button sends the game key it is bound to (GamePadBindingActivity).
        val device = event.device
        val keyCode = if (device == null) event.keyCode else inputBindingViewModel.boundKey(device.descriptor, event.keyCode)
        return inputActions.tryEmit(InputAction.Key(event.action, keyCode, portOf(device)))
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if (retroView == null || !event.isFromSource(InputDevice.SOURCE_JOYSTICK)) {
            return super.onGenericMotionEvent(event)
        }
        val port = portOf(event.device)
        inputActions.tryEmit(InputAction.Motion(RetroView.MOTION_SOURCE_DPAD, event.getAxisValue(MotionEvent.AXIS_HAT_X), event.getAxisValue(MotionEvent.AXIS_HAT_Y), port))
        inputActions.tryEmit(InputAction.Motion(RetroView.MOTION_SOURCE_ANALOG_LEFT, event.getAxisValue(MotionEvent.AXIS_X), event.getAxisValue(MotionEvent.AXIS_Y), port))
        inputActions.tryEmit(InputAction.Motion(RetroView.MOTION_SOURCE_ANALOG_RIGHT, event.getAxisValue(MotionEvent.AXIS_Z), event.getAxisValue(MotionEvent.AXIS_RZ), port))
        return true
    }

    /** Pads are numbered by their controller number; the screen's own keys play on port 0. */
    private fun portOf(device: InputDevice?): Int = ((device?.controllerNumber ?: 0) - 1).coerceAtLeast(0)

    fun handleKeyAction(action: InputAction.Key) {
        retroView?.sendKeyEvent(action.action, action.keyCode, action.port)
    }

    fun handleMotionAction(action: InputAction.Motion) {
        retroView?.sendMotionEvent(action.source, action.x, action.y, action.port)
    }

    /** A triple tap turns tilt steering on or off. */
    fun handleTiltGestures(gestures: List<InputAction.Gesture>) {
        if (gestures.isNotEmpty()) tiltEnabled = !tiltEnabled
    }

    fun applyControllerConfig(config: ControllerConfig, gamePadId: String, port: Int) {
        controllerConfigs[port] = config
    }
    // endregion

    /**
     * adInProgress is a shared Ref rather than a value so that the listener can reset the caller's
     * own flag.
     */
    private fun createAdEventListener(adInProgress: Ref.BooleanRef): AdEventListener {
        return object : AdEventListener {
            override fun onFinished(completed: Boolean) {
                super.onFinished(completed)
                // The flag is cleared on every finish, completed or not, so the caller holding
                // this shared Ref sees that no ad is running.
                adInProgress.element = false
                if (completed && viewModel.isPremium()) {
                    adLoadingView?.visibility = View.GONE
                } else {
                    adLoadingView?.visibility = View.GONE
                }
            }
        }
    }

    // region Setup Actions
    private suspend fun setupControllerAction(config: ControllerConfig, gamePadId: String, port: Int) {
        applyControllerConfig(config, gamePadId, port)
    }

    private suspend fun finalSettingsFilter(event: TouchControllerCustomizer.Event): Boolean {
        // Keeps every event except Close.
        return event !is TouchControllerCustomizer.Event.Close
    }
    // endregion

    private suspend fun setupDefaultActions(actions: Flow<InputAction>) {
        // Only Key and Motion actions are handled here. Gestures and any other kind are dropped.
        actions.collectEach { action ->
            when (action) {
                is InputAction.Key -> {
                    handleKeyAction(action)
                }

                is InputAction.Motion -> {
                    handleMotionAction(action)
                }

                else -> {}
            }
        }
    }

    private suspend fun applyFinalSettings(settings: TouchControllerSettingsManager.Settings, event: TouchControllerCustomizer.Event): TouchControllerSettingsManager.Settings {
        // Each event replaces only its own fields through copy. Any other event, Close included,
        // returns the settings unchanged.
        return when (event) {
            is TouchControllerCustomizer.Event.Scale -> settings.copy(scale = event.scale)
            is TouchControllerCustomizer.Event.Rotation -> settings.copy(rotation = event.rotation)
            is TouchControllerCustomizer.Event.Margins -> settings.copy(marginX = event.x, marginY = event.y)
            else -> settings
        }
    }

    // region Tilt
    private suspend fun setupTiltActions(actions: Flow<InputAction>) {
        // Triple-tap gestures, batched and handed over as non-empty lists
        actions.filterIsInstance<InputAction.Gesture>()
            .filter { it.type == GestureType.TRIPLE_TAP }
            .chunkedByTime(500)
            .filter { it.isNotEmpty() }
            .collectEach {
                handleTiltGestures(it)
            }
    }
    // endregion

    companion object {
        const val EXTRA_GAME = "EXTRA_GAME"
        const val EXTRA_SYSTEM_CORE_CONFIG = "EXTRA_SYSTEM_CORE_CONFIG"
        const val EXTRA_LOAD_SAVE = "EXTRA_LOAD_SAVE"
        const val EXTRA_LEANBACK = "EXTRA_LEANBACK"
        const val EXTRA_LOCK_MODE = "EXTRA_LOCK_MODE"
        const val EXTRA_TIME_PLAYED = "EXTRA_TIME_PLAYED"
        const val PLAY_GAME_RESULT_ERROR = "PLAY_GAME_RESULT_ERROR"
        const val PLAY_GAME_RESULT_ERROR_TYPE = "PLAY_GAME_RESULT_ERROR_TYPE"
        const val RESULT_SET_CHEAT_CODE = "RESULT_SET_CHEAT_CODE"
        const val RESULT_BACK_TO_HOME = "RESULT_BACK_TO_HOME"
        const val PREF_TIME_PLAYED = "PREF_TIME_PLAYED"
        private const val REQUEST_GAME_MENU = 2001
        private const val REQUEST_LOCK = 2002
    }
}
