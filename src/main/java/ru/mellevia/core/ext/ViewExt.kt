/*
 * View helpers: click binding with an optional debounce, visibility and state toggles, margin
 * edits, dp conversion and span appending. Window-insets handling keeps the view's original
 * padding and margins, so each insets pass is applied on top of them and not added twice.
 */
package ru.mellevia.core.ext

import android.content.res.Resources
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.roundToInt

infix fun View.bindClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/** A click handler that ignores a click coming less than [debounceMs] after the one it ran for. */
fun View.clickWithDebounce(debounceMs: Long = 600L, action: () -> Unit) {
    // Held in the listener's closure, one per call; calling again replaces the listener and starts
    // from a fresh state.
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime is monotonic, so changing the wall clock does not move the window. For
        // example, with 600 ms, clicks at 1000, 1300 and 1700 ms run, are skipped and run, since
        // 1700 is 700 ms after the last run.
        if (now - lastClickTime >= debounceMs) {
            lastClickTime = now
            action()
        }
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun visible(vararg views: View) = views.forEach { it.visible() }

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun gone(vararg views: View) = views.forEach { it.gone() }

/** Shows the view, or hides it with [hiddenState] (GONE, or INVISIBLE to keep its space). */
fun View.toggleVisibility(visible: Boolean, hiddenState: Int = View.GONE) {
    visibility = if (visible) View.VISIBLE else hiddenState
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.toggleAvailability(enabled: Boolean) {
    isEnabled = enabled
}

infix fun View.toggleSelection(selected: Boolean) {
    isSelected = selected
}

fun View.select() {
    isSelected = true
}

/** Sets the given margins (in px) and leaves the others as they are. */
fun View.margin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // Views whose params have no margins are left unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    left?.let { params.leftMargin = it }
    top?.let { params.topMargin = it }
    right?.let { params.rightMargin = it }
    bottom?.let { params.bottomMargin = it }
    // Assigning the params back makes the view request a new layout, so the changed margins take
    // effect.
    layoutParams = params
}

/** Density-independent pixels to pixels, by the display's density. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Same as Int.dpToPx, using the system's display density rather than any context's; for example,
 * 16 at density 2.625 gives 42.
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

/** Appends [text] covered by the span [what]. */
fun SpannableStringBuilder.appendExtended(text: CharSequence, what: Any, flags: Int): SpannableStringBuilder {
    // The span starts where the builder ended before appending, so it covers only the new text.
    val start = length
    append(text)
    setSpan(what, start, length, flags)
    return this
}

/** Appends [text] covered by each of [spans]. */
fun SpannableStringBuilder.appendExtended(text: CharSequence, spans: List<Any>, flags: Int): SpannableStringBuilder {
    val start = length
    append(text)
    spans.forEach { setSpan(it, start, length, flags) }
    return this
}

data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

data class InitialMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

/**
 * Calls [block] with each window insets dispatch, together with the padding and margins the view
 * had before any insets were applied, so the block can add the insets to them every time.
 */
fun View.doOnApplyWindowInsets(
    block: (view: View, insets: WindowInsetsCompat, initialPadding: InitialPadding, initialMargin: InitialMargin) -> WindowInsetsCompat
) {
    /**
     * Captured once, at call time, so each insets pass starts from these values and repeated
     * dispatches do not accumulate.
     */
    val initialPadding = InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    /**
     * Views without margin params get zero margins.
     */
    val initialMargin = (layoutParams as? ViewGroup.MarginLayoutParams)
        ?.let { InitialMargin(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
        ?: InitialMargin(0, 0, 0, 0)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        block(view, insets, initialPadding, initialMargin)
    }
    /**
     * Insets are only dispatched to attached views. A detached view therefore asks for them once
     * it is attached and then removes this listener.
     */
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}
