package co.solvaza.library.views.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.config.BaseScreen
import app.config.EventLogger
import app.connect.inflateBinding
import app.connect.logError
import co.solvaza.library.views.customs.LoadingView
import fragments.ChildFragmentHolder

/**
 * Base dialog that inflates either a raw layout or a ViewBinding of viewBindingClass, and saves
 * and restores tagged child fragments across recreation.
 */
abstract class CommonBaseDialogFragment<T : ViewBinding>(
    private val viewBindingClass: Class<T>
) : DialogFragment(), ViewInitializer, BaseScreen {

    private val translucent = true

    override val eventKey: Int
        get() = cachedLayoutId

    val cachedLayoutId by lazy { EventLogger.nextEventKey() }

    var readyCallback: (() -> Unit)? = null

    private var binding: T? = null

    override fun getLayoutResId(): Int {
        return 0
    }

    open fun isTranslucent(): Boolean = translucent

    // Store child fragments by their tags for restoration after recreation
    private var childFragments = hashMapOf<String, ChildFragmentHolder?>()

    /**
     * Lifecycle: 1. Constructor (primary) 2. onAttach() 3. onCreate() 4.
     * onCreateView() 5. onViewCreated() 6. onStart() 7. onResume() ...
     * onPause() ... onDestroyView() onDestroy() onDetach()
     */

    /**
     * Helper function to add child fragments with unique tags
     */
    fun addChildFragment(
        tag: String,
        fragment: Fragment?,
        creator: () -> Fragment
    ) {
        childFragments[tag] = ChildFragmentHolder(fragment, creator)
    }

    /**
     * Override this to add your child fragments using addChildFragment() Called in onCreate() before
     * onViewCreated() so child fragments are ready when needed
     */
    @CallSuper
    open fun setupChildFragments() {}

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTranslucent()) {
            // Only applied when isTranslucent() is true; setStyle must run before the dialog is
            // created to take effect.
            setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
        }

        // Registered before setupChildFragments(), so a subclass adding the same tag replaces this
        // LoadingView holder.
        addChildFragment(LoadingView::class.java.simpleName, null) { LoadingView() }

        // Setup child fragments
        setupChildFragments()

        // Restore child fragments if they exist (after configuration changes)
        childFragments.keys.toList().forEach { tag ->
            childFragments[tag]?.fragment =
                childFragmentManager.getFragment(savedInstanceState ?: Bundle(), tag)
                    ?: childFragments[tag]?.fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A non-zero getLayoutResId() takes precedence; binding then stays null and getBinding()
        // returns null.
        if (getLayoutResId() != 0) {
            return View.inflate(context, getLayoutResId(), null)
        }
        binding = inflateBinding(inflater, viewBindingClass)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the binding does not outlive the view; getBinding() is null from
        // here on.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save all active child fragments
        val activeFragments =
            childFragments.keys.toList().filter { childFragments[it]?.fragment?.isAdded == true }
        // Only fragments that are currently added are saved, under their own tags, so onCreate can
        // look them up by the same keys.
        activeFragments.forEach { tag ->
            childFragmentManager.putFragment(outState, tag, childFragments[tag]?.fragment!!)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Exceptions from setupViews are logged, not rethrown; readyCallback is skipped when
        // setupViews fails.
        try {
            setupViews(savedInstanceState)
            readyCallback?.invoke()
        } catch (e: Exception) {
            e.logError()
        }
    }

    fun getBinding(): T? = binding
}
