/*
 * Holds the helpers the screen base classes share: building a screen's DI, and finding the DI and
 * coordinator router a fragment inherits by walking up its parent fragments. It also holds
 * ViewScopedCleanup, which keeps what a screen must release when its view goes.
 */
package ru.mellevia.core.ui

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.kodein.di.DI
import org.kodein.di.DIAware
import ru.mellevia.core.unclassifiedcommonmodels.navigation.ChildKodeinProvider
import ru.mellevia.core.unclassifiedcommonmodels.navigation.ParentRouterProvider
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

/** How long a text field has to stay unchanged before its delayed listener hears the new text. */
private const val TEXT_CHANGE_DELAY_MS = 500L

/** A screen's DI: its parent's, extended by the screen's own module. */
internal fun screenDi(parent: () -> DI, module: () -> DI.Module): DI = DI.lazy {
    // DI.lazy runs this block on first use; allowOverride lets the screen's module rebind what the
    // parent already binds.
    extend(parent(), allowOverride = true)
    import(module(), allowOverride = true)
}

/**
 * The DI a fragment's own DI extends: that of the closest parent fragment that offers one to its
 * children (ChildKodeinProvider), else its activity's, else the application's.
 */
internal fun Fragment.findParentKodein(): DI {
    var parent = parentFragment
    // Stops at the first provider: a fragment inside a flow that is itself inside another flow
    // gets the inner flow's DI.
    while (parent != null) {
        if (parent is ChildKodeinProvider) return parent.childKodein
        parent = parent.parentFragment
    }
    (activity as? DIAware)?.let { return it.di }
    // requireContext throws if the fragment is not attached.
    return (requireContext().applicationContext as DIAware).di
}

/**
 * Where a fragment sends its coordinator events: to the closest parent fragment that routes for
 * its children (ParentRouterProvider), else to its activity's coordinator.
 */
internal fun Fragment.findParentRouter(): CoordinatorRouter {
    var parent = parentFragment
    while (parent != null) {
        if (parent is ParentRouterProvider) return parent.parentRouter
        parent = parent.parentFragment
    }
    val activity = activity
    // An activity that is a ParentRouterProvider is asked before the DiActivity fallback to its
    // coordinatorHolder.
    if (activity is ParentRouterProvider) return activity.parentRouter
    if (activity is DiActivity<*, *, *, *>) return activity.coordinatorHolder
    throw IllegalStateException("${javaClass.simpleName} has no parent coordinator router")
}

/**
 * What a fragment screen lets go of with its view: the adapters of the lists and pagers it was told
 * to clear (they would hold the old views) and the pending delayed text callbacks.
 */
internal class ViewScopedCleanup {

    private val views = mutableListOf<View>()
    /**
     * One handler serves all of a screen's delayed listeners, so onDestroyView can cancel them
     * together.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun clearOnDestroyView(view: View) {
        views += view
    }

    fun addDelayedTextChangedListener(
        editText: EditText,
        onTyping: () -> Unit,
        onTextChanged: (String) -> Unit
    ) {
        editText.addTextChangedListener(object : TextWatcher {
            // Kept per listener, so one field's pending callback never cancels another's.
            private var pending: Runnable? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                onTyping()
                pending?.let { handler.removeCallbacks(it) }
                // The text is taken now. Typing a then b within 500 ms cancels the callback for
                // "a"; 500 ms after b, onTextChanged gets "ab", while onTyping has run twice.
                val text = s?.toString().orEmpty()
                pending = Runnable { onTextChanged(text) }.also {
                    handler.postDelayed(it, TEXT_CHANGE_DELAY_MS)
                }
            }
        })
    }

    fun onDestroyView() {
        views.forEach { view ->
            when (view) {
                is RecyclerView -> view.adapter = null
                // After what is already posted for the pager (a page indicator's refresh reads its
                // adapter), as a screen shown and replaced at once has it posted.
                is ViewPager2 -> view.post { view.adapter = null }
            }
        }
        // Emptied so the next view registers its own.
        views.clear()
        // A null token removes every callback and message on this handler, which are all the
        // screen's pending text callbacks; the TextWatchers stay on their EditTexts.
        handler.removeCallbacksAndMessages(null)
    }
}
