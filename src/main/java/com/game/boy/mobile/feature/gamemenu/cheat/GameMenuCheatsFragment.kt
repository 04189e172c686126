/*
 * Lets the user view, add, rename, toggle and delete cheat codes for one game, then hands the
 * final list back to the calling activity. The game and core config are read from the host
 * activity's intent extras. The saved cheats are then loaded through CheatManager and given to the
 * CheatAdapter. From then on, the adapter's current list is the working copy, and each edit
 * replaces it with a changed copy through submitList. Apply returns that list as JSON in the
 * activity result and finishes. Destroying the view after a load saves the list back through
 * CheatManager.
 */
package com.game.boy.mobile.feature.gamemenu.cheat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import cheatlist.CheatAdapter
import com.game.boy.databinding.FragmentCheatsBinding
import com.game.boy.mobile.feature.dialog.TwoButtonDialog
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.pelreno.lemuroid.lib.cheat.CheatCode
import com.pelreno.lemuroid.lib.cheat.CheatManager
import com.pelreno.lemuroid.lib.library.SystemCoreConfig
import com.pelreno.lemuroid.lib.library.db.entity.Game
import app.config2.ActionNames
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.config2.EventParams
import app.billing3.setOnSingleClickListener
import gba.game.emulator.metaverse.R
import lifecycle.launchOnState
import java.security.InvalidParameterException
import app.billing2.toJsonString
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.library.ui.OnBoardingViewModel
import org.koin.android.ext.android.inject

class GameMenuCheatsFragment : BaseFragment<FragmentCheatsBinding>(FragmentCheatsBinding::class.java) {

    /**
     * Both lateinit fields are assigned in loadGameFromIntent, and every later use depends on that
     * having run first.
     */
    lateinit var game: Game
    lateinit var systemCoreConfig: SystemCoreConfig
    private val cheatManager by inject<CheatManager>()
    /**
     * Filled once from the loaded cheats. Later edits replace the adapter's list rather than
     * changing this one.
     */
    val cheats = arrayListOf<CheatCode>()
    private var editMode = false
    /**
     * Set only after loadCheats returns, so onDestroyView saves only a list that started from
     * stored data.
     */
    private var loaded = false

    private val adapter by lazy {
        CheatAdapter().apply {
            setOnEditClick { cheat, position ->
                DialogAddCheat(cheat.name, cheat.code) { name, code ->
                    val newList = currentList.toMutableList()
                    // A copy of the item is stored at the tapped position, and a new list is
                    // submitted rather than the current one being changed in place.
                    newList[position] = newList[position].copy(name = name, code = code)
                    submitList(newList)
                }.showNow(childFragmentManager, DialogAddCheat::class.java.simpleName)
                childFragmentManager.beginTransaction().commitNow()
            }
            setOnToggleClick { cheat, position ->
                val newList = currentList.toMutableList()
                // The enabled value is taken from the cheat the adapter passes back, not inverted
                // here.
                newList[position] = newList[position].copy(enabled = cheat.enabled)
                submitList(newList)
            }
            setOnDeleteClick { cheat, position ->
                val dialog = TwoButtonDialog()
                dialog.titleRes = R.string.are_you_sure_to_delete
                dialog.firstButtonTextRes = R.string.no
                dialog.secondButtonTextRes = R.string.yes
                // Only the "yes" button removes anything. It removes at the position captured when
                // delete was tapped.
                dialog.secondAction = {
                    val newList = currentList.toMutableList()
                    newList.removeAt(position)
                    submitList(newList)
                }
                dialog.showNow(childFragmentManager, TwoButtonDialog::class.simpleName)
            }
        }
    }

    private val viewModel: OnBoardingViewModel by viewModels()

    override fun setupViews(savedInstanceState: Bundle?) {
        loadGameFromIntent()
        setupViews()
        setupEditToggle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun showAddCheatDialog() {
        // For example, indices 0 and 3 give a new index of 4, and an empty list gives -1 + 1 = 0.
        DialogAddCheat { name, code ->
            val newList = adapter.currentList.toMutableList()
            // The new index follows the highest in the list, so cheats added in one session never
            // share an index.
            newList.add(CheatCode(code = code, index = (newList.maxOfOrNull { it.index } ?: -1) + 1, name = name, enabled = true))
            adapter.submitList(newList)
        }.showNow(childFragmentManager, DialogAddCheat::class.java.simpleName)
        childFragmentManager.beginTransaction().commitNow()
    }

    private fun setupEditToggle() {
        getBinding()?.apply {
            tvEdit.setOnSingleClickListener {
                // Each tap flips edit mode and passes it to the adapter. The label reads "cancel"
                // in red while editing and "edit" in grey otherwise.
                editMode = !editMode
                adapter.setEditMode(isEditMode = editMode)
                if (editMode) {
                    tvEdit.text = getString(R.string.cancel)
                    tvEdit.setTextColor(ContextCompat.getColor(root.context, R.color.red_main))
                } else {
                    tvEdit.text = getString(R.string.edit)
                    tvEdit.setTextColor(ContextCompat.getColor(root.context, R.color.color_B8B8B8))
                }
            }
        }
    }

    private fun loadGameFromIntent() {
        val extras = activity?.intent?.extras
        // A missing extra, or missing extras altogether, becomes null through the nullable cast.
        // Setup then stops with InvalidParameterException.
        game = extras?.getSerializable("EXTRA_GAME") as Game?
            ?: throw InvalidParameterException("Missing EXTRA_GAME")
        systemCoreConfig =
            extras?.getSerializable("EXTRA_SYSTEM_CORE_CONFIG") as SystemCoreConfig?
                ?: throw InvalidParameterException("Missing EXTRA_SYSTEM_CORE_CONFIG")

        launchOnState(Lifecycle.State.CREATED) {
            // Cheats are appended with addAll, so anything already in the list is kept.
            cheats.addAll(cheatManager.loadCheats(game, systemCoreConfig.coreID))
            adapter.submitList(cheats)
            loaded = true
            // Only one of the empty placeholder or the list container is shown at a time. The
            // observer in setupViews applies the same rule to later lists.
            getBinding()?.clEmpty?.isVisible = cheats.isEmpty()
            getBinding()?.clListCheat?.isVisible = cheats.isNotEmpty()
        }
    }

    private fun setupViews() {
        getBinding()?.apply {
            rvCheat.adapter = adapter
            adapter.observeCheats {
                getBinding()?.clEmpty?.isVisible = it.isEmpty()
                getBinding()?.clListCheat?.isVisible = it.isNotEmpty()
            }
            btnAdd.setOnSingleClickListener {
                showAddCheatDialog()
            }
            btnAddNewCode.setOnSingleClickListener {
                showAddCheatDialog()
            }
            btnApply.setOnSingleClickListener {
                sendEvent(AnalyticsEvent("apply_cheat", mapOf(EventParams.actionKey to ActionNames.apply)))
                val intent = Intent()
                // The current list is copied with toList and sent as a JSON string under
                // RESULT_SET_CHEAT_CODE.
                intent.putExtra("RESULT_SET_CHEAT_CODE", adapter.currentList.toList().toJsonString())
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view gone before its cheats were loaded (the screen recreated at once) must not store an empty list over them.
        if (!loaded) return
        // Persist the current cheat list outside the view's lifecycle
        GlobalScope.launch {
            // When loaded is true, loadGameFromIntent has already set game and systemCoreConfig.
            // The list is passed as an array snapshot taken when the coroutine runs.
            cheatManager.saveCheats(game, systemCoreConfig.coreID, adapter.currentList.toTypedArray())
        }
    }
}
