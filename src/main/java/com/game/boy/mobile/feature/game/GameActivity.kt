/*
 * Runs one emulated game on screen. onCreate reads the game and its core config from the intent,
 * and a coroutine loads the ROM and saves into a RetroView that is put into the game container.
 * Hardware keys, joysticks, the accelerometer and pad taps all push into one shared flow,
 * inputActions, which coroutines started in onCreate collect and hand to the RetroView or to the
 * tilt toggle. The touch pads are rebuilt from state flows for their config, visibility, settings
 * and the display cutout. Lifecycle callbacks pause and resume the game, write save RAM, and stop
 * or restart the lock countdowns, while closeGame writes the final save before finishing.
 */
package com.game.boy.mobile.feature.game

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import android.app.Activity
import app.billing2.PurchaseCountdown
import app.billing2.loadViewBackground
import app.theme.AppTheme
import gamepad.ControllerLayouts
import gamepad.ThemeBundleFactory
import input.TouchAction
import ui.animation.setViewVisible
import widget.GamePadView
import app.config.AdEventListener
import app.config.AdManager
import app.config.BillingClientManager
import preferences.PreferenceStore

import com.game.boy.databinding.ActivityGameBinding
import com.game.boy.mobile.feature.gamemenu.GameMenuActivity
import com.google.gson.Gson
import com.pelreno.lemuroid.lib.cheat.CheatCode
import com.pelreno.lemuroid.lib.cheat.CheatManager
import com.pelreno.lemuroid.lib.game.GameLoader
import com.pelreno.lemuroid.lib.library.ControllerConfigs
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper

/**
 * binding, game and systemCoreConfig are lateinit and only set in onCreate after the extras check,
 * so code reading them must run after a successful onCreate; an activity that finished early never
 * has a retroView, which keeps onPause and closeGame away from them.
 */
class GameActivity : app.BaseActivity<GameViewModel>() {

    private val billingClientManager: BillingClientManager by inject()
    private val gameLoader: GameLoader by inject()
    private val cheatManager: CheatManager by inject()
    private val preferenceStore: PreferenceStore by inject()
    private val inputBindingViewModel: InputBindingViewModel by inject()
    /**
     * This banner manager is picked by the Koin qualifier BANNER_PLAY_GAME rather than by type
     * alone.
     */
    private val bannerAds: AdManager by inject(named("BANNER_PLAY_GAME"))

    /**
     * A factory is needed so the injected billingClientManager reaches the view model's
     * constructor; viewModels keeps the same instance across configuration changes.
     */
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
    /** The cheats handed to the running game, by index. */
    private val appliedCheats = mutableMapOf<Int, CheatCode>()

    /**
     * The buffer lets tryEmit from UI and sensor callbacks succeed without suspending while a
     * collector is busy; once 64 actions are waiting, tryEmit returns false and the action is
     * dropped.
     */
    private val inputActions = MutableSharedFlow<InputAction>(extraBufferCapacity = 64)
    /**
     * A press on the game container goes here and a release or cancel goes to menuReleases;
     * TouchMenuJob reads both.
     */
    private val menuTouches = MutableSharedFlow<TouchInput.Event>(extraBufferCapacity = 8)
    private val menuReleases = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    /**
     * Controller config per port; the entry for port 0 also drives the on-screen touch pads.
     */
    private val controllerConfigs = mutableMapOf<Int, ControllerConfig>()
    /** Whether the device's tilt steers the d-pad; a triple tap on a touch pad turns it on or off. */
    var tiltEnabled = false
        private set
    /**
     * Set once by closeGame; it stops a second close and keeps onPause from starting its own
     * save-RAM write while the final save runs.
     */
    private var closing = false

    /** The play-time countdown before a lock (TimerLockCountdown or LockBannerTimer), if the lock mode has one. */
    var lockTimer: PurchaseCountdown? = null
    /** The 10 s countdown of the lock overlay (LockCountdownTimer) once the play time is up. */
    var lockOverlayTimer: PurchaseCountdown? = null
    /**
     * Read by onResume to choose between restarting the overlay countdown, with the game still
     * paused, and resuming play with the play-time countdown.
     */
    private var lockShown = false

    val contentView: View
        get() = binding.maincontainer

    val adLoadingView: View?
        get() = binding.layoutBanner.loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras must deserialize to their exact types; if either is missing, the activity
        // ends with a GENERIC error result before any view or coroutine is set up.
        val extras = intent.extras
        val game = extras?.getSerializable(EXTRA_GAME) as? Game
        val config = extras?.getSerializable(EXTRA_SYSTEM_CORE_CONFIG) as? SystemCoreConfig
        if (game == null || config == null) {
            finishWithError(GameLoader.Error.GENERIC, "Missing game")
            return
        }
        this.game = game
        this.systemCoreConfig = config
        // Only the core's first controller config is used, as port 0's; with an empty list the map
        // stays empty and the next line falls back to the default config.
        config.controllerConfigs.firstOrNull()?.let { controllerConfigs[0] = it }
        touchPadConfig.value = controllerConfigs[0] ?: ControllerConfigs.defaultConfig()
        // The display cutout is kept as a Rect so showTouchPads can pad the pads away from it;
        // returning the insets unchanged lets child views see them too.
        ViewCompat.setOnApplyWindowInsetsListener(binding.maincontainer) { _, insets ->
            val c = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            cutout.value = Rect(c.left, c.top, c.right, c.bottom)
            insets
        }
        // setupTouchPads collects for as long as the activity lives, so it needs its own
        // coroutine.
        lifecycleScope.launch { setupTouchPads() }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = closeGame()
        })

        // Both collectors subscribe to the same shared flow, which has no replay, so actions
        // emitted before they start are lost.
        lifecycleScope.launch { setupDefaultActions(inputActions) }
        lifecycleScope.launch { setupTiltActions(inputActions) }
        // Holding a finger on the game opens the game menu.
        lifecycleScope.launch { TouchMenuJob(menuTouches, this@GameActivity, menuReleases)() }
        // Returning true consumes every event, ACTION_DOWN included, which Android needs before it
        // sends the rest of the gesture to this view.
        binding.gamecontainer.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> menuTouches.tryEmit(TouchInput.Event(event.actionMasked))
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> menuReleases.tryEmit(Unit)
            }
            true
        }
        loadGame(intent.getBooleanExtra(EXTRA_LOAD_SAVE, false))
        // The lock mode and the play time carried over both default to 0 when the intent lacks
        // them.
        startLockTimers(billingClientManager, intent.getIntExtra(EXTRA_LOCK_MODE, 0), intent.getLongExtra(EXTRA_TIME_PLAYED, 0L))
        // The game screen's banner, none for a paid user; its loading view goes once the load ends.
        if (viewModel.isPremium()) binding.layoutBanner.root.visibility = View.GONE
        else bannerAds.setupBannerAds(GameActivity::class.java.simpleName, binding.layoutBanner.adView, createAdEventListener(Ref.BooleanRef().apply { element = true }))

        // A purchase made while playing stops the lock countdowns and lifts the overlay.
        billingClientManager.purchaseStateLiveData().observe(this) { premium ->
            if (premium == true || viewModel.isPremium()) unlock()
        }
    }

    // region Lock
    fun lockProgressBar(): ProgressBar = binding.lockCountDown.pbCountDown

    fun lockTimerText(): TextView = binding.lockCountDown.tvCountDown

    /** The free play time left is kept for the next game (the splash sets the whole allowance on the first run). */
    fun onLockTimerTick(millisUntilFinished: Long) {
        preferenceStore.putLong(PREF_TIME_PLAYED, millisUntilFinished)
    }

    /**
     * Showing the overlay pauses emulation, but hiding it does not resume it; unlock does that.
     */
    fun setLockShown(shown: Boolean) {
        lockShown = shown
        binding.lockCountDown.root.visibility = if (shown) View.VISIBLE else View.GONE
        if (shown) pauseGame()
    }

    fun isLockShown(): Boolean = lockShown

    /** Opens a lock screen over the game; RESULT_BACK_TO_HOME closes the game. */
    fun openLockActivity(activityClass: Class<out Activity>) {
        // The game is frozen while the lock screen is on top, and onResume resumes it on return
        // unless lockShown is set.
        pauseGame()
        startActivityForResult(Intent(this, activityClass), REQUEST_LOCK)
    }

    /**
     * Both countdowns stop first so neither can fire after the purchase. The content view is shown
     * again and the game resumed even when no overlay was up.
     */
    private fun unlock() {
        lockTimer?.stop()
        lockOverlayTimer?.stop()
        if (lockShown) setLockShown(false)
        contentView.visibility = View.VISIBLE
        resumeGame()
    }
    // endregion

    private fun loadGame(loadSave: Boolean) {
        // The progress views stay up until the loaded view is attached; if loading fails, the
        // activity finishes behind them.
        binding.progress.visibility = View.VISIBLE
        binding.progressMessage.visibility = View.VISIBLE
        lifecycleScope.launch {
            // A lateinit local, because it is assigned inside try; the code after try only runs
            // when that assignment happened, since both catch blocks return.
            lateinit var cheats: Collection<CheatCode>
            val view = try {
                // Cheats are loaded only after the game data; a LoadException keeps its own error
                // type, and any other exception is reported as GENERIC.
                val data = gameLoader.load(game, systemCoreConfig, loadSave)
                cheats = cheatManager.loadCheats(game, systemCoreConfig.coreID)
                RetroView(this@GameActivity, RetroViewData(data.romFile, data.saveRAM, data.quickSaveState))
            } catch (e: GameLoader.LoadException) {
                finishWithError(e.error, e.message)
                return@launch
            } catch (e: Exception) {
                finishWithError(GameLoader.Error.GENERIC, e.message)
                return@launch
            }
            // retroView must be set before applyCheats, which returns early while it is null.
            retroView = view
            // The cheats kept enabled for the game (in the game menu) are on from its start.
            applyCheats(cheats.filter { it.enabled })
            // Clearing first keeps the container holding a single game view.
            binding.gamecontainer.removeAllViews()
            binding.gamecontainer.addView(view)
            binding.progress.visibility = View.GONE
            binding.progressMessage.visibility = View.GONE
            // Setting this makes setupTouchPads redraw with the pads visible.
            touchPadsVisible.value = true
        }
    }

    /**
     * The error code is both the result code and an extra, and a null message becomes an empty
     * string.
     */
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
        // closing stays true for good, so Back presses during the save do nothing.
        if (closing) return
        closing = true
        // With no game loaded there is nothing to save, so the screen just finishes.
        val view = retroView ?: run { finish(); return }
        // Emulation stops before the SRAM and state are serialized.
        view.onPause()
        lifecycleScope.launch {
            // The result and finish only come once the suspending save returns.
            gameLoader.saveGame(game, systemCoreConfig, view.serializeSRAM(), view.serializeState())
            setResult(RESULT_OK)
            finish()
        }
    }

    /** Opens the game menu over the paused game; its answer comes back in onActivityResult. */
    fun showGameMenu() {
        // The menu gets the game and config under the same extra keys used to start this activity.
        val intent = Intent(this, GameMenuActivity::class.java)
            .putExtra(EXTRA_GAME, game)
            .putExtra(EXTRA_SYSTEM_CORE_CONFIG, systemCoreConfig)
        startActivityForResult(intent, REQUEST_GAME_MENU)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOCK) {
            // Back-to-home closes the game. Otherwise only a premium user is unlocked, and a
            // non-premium user coming back stays paused behind the lock.
            if (data?.getBooleanExtra(RESULT_BACK_TO_HOME, false) == true) closeGame() else if (viewModel.isPremium()) unlock()
        }
        // The interstitial and the cheat update only follow a menu closed with RESULT_OK; the
        // cheat extra is optional.
        if (requestCode == REQUEST_GAME_MENU && resultCode == RESULT_OK) {
            InterstitialAdHelper.showInterstitial(this, TriggersEventType.IN_GAME_MENU_ITEM.name)
            data?.getStringExtra(RESULT_SET_CHEAT_CODE)?.let { applyCheats(it) }
        }
    }

    /** Hands every cheat of the menu's list (JSON) to the running game, enabled or not. */
    private fun applyCheats(json: String) {
        // A null result from Gson ends here and leaves the running cheats unchanged.
        val cheats = Gson().fromJson(json, Array<CheatCode>::class.java) ?: return
        applyCheats(cheats.toList())
    }

    /** Sets the cheats in the running game; one applied before and gone from [cheats] (deleted) is switched off. */
    private fun applyCheats(cheats: List<CheatCode>) {
        // Before the game view exists, nothing is sent and appliedCheats is left as it was.
        val view = retroView ?: return
        val kept = cheats.map { it.index }.toSet()
        // For example, with cheats 1 and 2 applied and a new list of 2 (on) and 3 (off), cheat 1
        // is switched off with its old code, then 2 is set on and 3 off, and the map becomes {2,
        // 3}.
        appliedCheats.values.filter { it.index !in kept }.forEach { view.setCheat(it.index, false, it.code) }
        appliedCheats.clear()
        cheats.forEach {
            view.setCheat(it.index, it.enabled, it.code)
            appliedCheats[it.index] = it
        }
    }

    fun pauseGame() {
        // Both calls do nothing before a game is loaded.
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
        // The SRAM is serialized at once, while the activity pauses, and written in a coroutine;
        // null is passed for the state.
        if (view != null && !closing) {
            val saveRAM = view.serializeSRAM()
            lifecycleScope.launch { gameLoader.saveGame(game, systemCoreConfig, saveRAM, null) }
        }
        // The countdowns and the accelerometer stop while the screen is hidden; onResume starts
        // them again.
        lockTimer?.stop()
        lockOverlayTimer?.stop()
        sensorManager.unregisterListener(tiltListener)
    }

    override fun onResume() {
        super.onResume()
        // The sensor listener is registered again only when tilt was on at pause time.
        if (tiltEnabled) startTilt()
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

    /**
     * When sendKey returns false, the key falls to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        sendKey(event) || super.onKeyUp(keyCode, event)

    /** Every key but Back goes to the running game. */
    private fun sendKey(event: KeyEvent): Boolean {
        // Back is not sent to the game, so default key handling and the back dispatcher can reach
        // closeGame.
        if (retroView == null || event.keyCode == KeyEvent.KEYCODE_BACK) return false
        // A pad's button sends the game key it is bound to (GamePadBindingActivity).
        val device = event.device
        // Keys from a known device are remapped by its descriptor; events with no device keep
        // their own key code.
        val keyCode = if (device == null) event.keyCode else inputBindingViewModel.boundKey(device.descriptor, event.keyCode)
        // The tryEmit result is returned, so a key dropped because the buffer is full goes on to
        // super.
        return inputActions.tryEmit(InputAction.Key(event.action, keyCode, portOf(device)))
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        // Only joystick-source motion goes to the game; any other motion, or any before loading,
        // gets the default handling.
        if (retroView == null || !event.isFromSource(InputDevice.SOURCE_JOYSTICK)) {
            return super.onGenericMotionEvent(event)
        }
        val port = portOf(event.device)
        // One joystick event sends three motions on the same port: the hat as the d-pad, X/Y as
        // the left stick and Z/RZ as the right stick.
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
        // A non-empty batch flips the flag once, however many triple taps it holds; the sensor is
        // then registered or unregistered to match.
        if (gestures.isNotEmpty()) tiltEnabled = !tiltEnabled
        if (tiltEnabled) startTilt() else sensorManager.unregisterListener(tiltListener)
    }

    /**
     * lazy, because getSystemService needs the activity context, which does not exist yet when
     * fields are initialised.
     */
    private val sensorManager by lazy { getSystemService(SENSOR_SERVICE) as SensorManager }

    /** While tilt is on, the accelerometer's x and y (one g at full tilt) move the d-pad of port 0. */
    private val tiltListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // x is negated and both axes are scaled by gravity, so a reading of -4.9 m/s² on x
            // gives 0.5; anything beyond one g clamps to ±1.
            val x = (-event.values[0] / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
            val y = (event.values[1] / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
            inputActions.tryEmit(InputAction.Motion(RetroView.MOTION_SOURCE_DPAD, x, y))
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    private fun startTilt() {
        // On a device without an accelerometer nothing is registered, and tilt toggling has no
        // effect.
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(tiltListener, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    /**
     * Holds the event times of the last three touch-downs at most, oldest first.
     */
    private val padTaps = ArrayDeque<Long>()

    /** Three touches on the touch pads within half a second are a triple tap; the pad still gets the touch. */
    private fun onPadTouch(event: MotionEvent): Boolean {
        // For example, downs at 1000, 1200 and 1450 ms span 450 ms, which is within 500, so a
        // gesture is sent and the queue cleared; at 1000, 1300 and 1600 ms nothing fires, and the
        // next down pushes out 1000.
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return false
        padTaps.addLast(event.eventTime)
        if (padTaps.size > 3) padTaps.removeFirst()
        if (padTaps.size == 3 && padTaps.last() - padTaps.first() <= 500) {
            padTaps.clear()
            inputActions.tryEmit(InputAction.Gesture(GestureType.TRIPLE_TAP))
        }
        // Returning false lets the GamePadView handle the same touch itself.
        return false
    }

    fun applyControllerConfig(config: ControllerConfig, gamePadId: String, port: Int) {
        controllerConfigs[port] = config
        // Only port 0's config reaches the touch pads; updating this flow makes setupTouchPads
        // redraw them.
        if (port == 0) touchPadConfig.value = config
    }
    // endregion

    // region Touch pads
    private val touchPadConfig = MutableStateFlow<ControllerConfig?>(null)
    /**
     * False until the game view is attached, so the pads stay hidden during loading.
     */
    private val touchPadsVisible = MutableStateFlow(false)
    private val touchPadSettings = MutableStateFlow(TouchControllerSettingsManager.Settings())
    /**
     * Empty until the first insets callback, which means zero padding.
     */
    private val cutout = MutableStateFlow(Rect())

    /** The touch pads play on port 0: its config and port, then whether they show (once the game runs), their settings and the cutout. */
    private suspend fun setupTouchPads() {
        // filterNotNull holds back the pads until a config is set; onCreate sets one before this
        // coroutine starts.
        val pad = touchPadConfig.filterNotNull().map { it.pairWith(0) }
        val placement = combine(touchPadsVisible, touchPadSettings, cutout) { visible, settings, rect -> visible.combine(settings, rect) }
        // combine emits only after every source has a value, and then again on any change,
        // rebuilding the pads with the latest values.
        combine(pad, placement) { config, rest -> config.combine(rest) }
            .collectEach { (config, _, visible, settings, rect) -> showTouchPads(config, visible, settings, rect) }
    }

    /**
     * The pads, the dividers and the background take the theme chosen in the themes screen (PREF_CURRENT_THEME),
     * laid out as its preview shows them; the settings move the pads (scale 0.5 is their own size).
     */
    private fun showTouchPads(config: ControllerConfig, visible: Boolean, settings: TouchControllerSettingsManager.Settings, rect: Rect) {
        // The theme is read from preferences on every redraw, with AppTheme.DEFAULT's name as the
        // fallback.
        val theme = ThemeBundleFactory.create(binding.leftgamepad, AppTheme.fromKey(preferenceStore.getString("PREF_CURRENT_THEME", AppTheme.DEFAULT.name)))
        binding.viewThemeBackground.loadViewBackground(theme.getDrawable())
        val portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // In portrait only the horizontal divider shows; in landscape the two vertical dividers
        // show only for a config without a d-pad, and none show while the pads are hidden.
        val dividers = listOf(binding.horizontaldividier to portrait, binding.leftverticaldivider to (!portrait && !config.isDpadEnabled), binding.rightverticaldivider to (!portrait && !config.isDpadEnabled))
        dividers.forEach { (divider, shown) ->
            divider.setViewVisible(visible && shown)
            divider.setBackgroundColor(theme.getPrimaryTheme().divider)
        }
        // Each container is cleared before its new GamePadView is added, so repeated emissions do
        // not stack pad views.
        listOf(binding.leftgamepad to ControllerLayouts.ControllerButton.GBA_LEFT, binding.rightgamepad to ControllerLayouts.ControllerButton.GBA_RIGHT).forEach { (container, side) ->
            container.removeAllViews()
            container.addView(GamePadView(ControllerLayouts.layoutFor(side, TouchAction.PRESS, theme), 8.0f, this).apply {
                setOnTouchListener { _, event -> onPadTouch(event) }
            })
            container.setViewVisible(visible)
            // The cutout insets become padding on each pad container.
            container.setPadding(rect.left, rect.top, rect.right, rect.bottom)
            // For example, a settings scale of 0.3 draws the pads at 0.8 of their size.
            container.scaleX = 0.5f + settings.scale
            container.scaleY = 0.5f + settings.scale
            container.rotation = settings.rotation
            container.translationX = settings.marginX
            container.translationY = settings.marginY
        }
    }
    // endregion

    private fun createAdEventListener(adInProgress: Ref.BooleanRef): AdEventListener {
        // The banner's loading view is hidden whenever an ad load finishes, completed or not.
        return object : AdEventListener {
            override fun onFinished(completed: Boolean) {
                super.onFinished(completed)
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
        return event !is TouchControllerCustomizer.Event.Close
    }
    // endregion

    private suspend fun setupDefaultActions(actions: Flow<InputAction>) {
        // Only key and motion actions reach the RetroView here; gestures are left to
        // setupTiltActions.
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
        /**
         * Request codes that tell onActivityResult whether the answer came from the game menu or a
         * lock screen.
         */
        private const val REQUEST_GAME_MENU = 2001
        private const val REQUEST_LOCK = 2002
    }
}
