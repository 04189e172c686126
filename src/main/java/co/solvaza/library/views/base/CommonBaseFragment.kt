package co.solvaza.library.views.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.config.BaseScreen
import app.config.EventLogger
import app.connect.inflateBinding
import app.connect.logError
import co.solvaza.library.views.customs.LoadingView
import fragments.ChildFragmentHolder

/**
 * Base fragment with the same binding and child-fragment handling as the dialog, but child
 * fragments are registered and restored in onViewCreated instead of onCreate.
 */
abstract class CommonBaseFragment<T : ViewBinding>(private val viewBindingClass: Class<T>) : Fragment(), ViewInitializer, BaseScreen {

    private val cachedLayoutId by lazy { EventLogger.nextEventKey() }

    override val eventKey: Int
        get() = cachedLayoutId

    var readyCallback: (() -> Unit)? = null

    private var binding: T? = null

    override fun getLayoutResId(): Int {
        return 0
    }

    open fun isTranslucent(): Boolean {
        return false
    }

    // Store child fragments by their tags for restoration after recreation
    var childFragments = hashMapOf<String, ChildFragmentHolder?>()
        private set

    /**
     * Helper function to add child fragments with unique tags
     */
    fun addChildFragment(tag: String, fragment: Fragment?, creator: () -> Fragment) {
        childFragments[tag] = ChildFragmentHolder(fragment, creator)
    }

    /**
     * Override this to add your child fragments using addChildFragment() Called in
     * onViewCreated() before setupViews() so child fragments are ready when needed
     */
    @CallSuper
    open fun setupChildFragments() {}

    /**
     * Lifecycle: 1. Constructor (primary) 2. onAttach() 3. onCreate() 4.
     * onCreateView() 5. onViewCreated() 6. onStart() 7. onResume() ...
     * onPause() ... onDestroyView() onDestroy() onDetach()
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (getLayoutResId() != 0) {
            return View.inflate(context, getLayoutResId(), null)
        }
        binding = inflateBinding(inflater, viewBindingClass)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances registration done elsewhere for this screen; runs once per fragment instance,
        // not per view.
        EventLogger.disposeAndRemove(this)
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView(), so subclasses overriding later hooks see a null
        // binding.
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save all active child fragments
        childFragments.keys
            .toList()
            .filter { childFragments[it]?.fragment?.isAdded == true }
            .forEach { tag -> childFragmentManager.putFragment(outState, tag, childFragments[tag]?.fragment!!) }
    }

    @CallSuper
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Re-registered on every view creation, replacing any previous LoadingView holder with a
        // fresh one whose fragment is null.
        addChildFragment(LoadingView::class.java.simpleName, null) { LoadingView() }

        // Setup child fragments
        setupChildFragments()

        // Restore child fragments if they exist (after configuration changes)
        childFragments.keys.toList().forEach { tag ->
            childFragments[tag]?.fragment =
                childFragmentManager.getFragment(savedInstanceState ?: Bundle(), tag)
                    ?: childFragments[tag]?.fragment
        }

        // A failure in setupViews is logged and swallowed; readyCallback then does not fire.
        try {
            setupViews(savedInstanceState)
            readyCallback?.invoke()
        } catch (e: Exception) {
            e.logError()
        }
    }

    fun getBinding(): T? = binding
}
