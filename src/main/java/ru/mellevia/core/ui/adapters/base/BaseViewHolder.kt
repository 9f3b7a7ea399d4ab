/*
 * Keeps the item from the latest bind so a subclass can read it later, in a click handler say, and
 * gives it the item view's context.
 */
package ru.mellevia.core.ui.adapters.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.mellevia.core.ext.ContextAware

/** A holder that remembers the item it was last bound to. */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), ContextAware {

    /**
     * Null until the first bind, which is why item throws instead of returning it.
     */
    private var boundItem: T? = null

    /** The item last bound; reading it before the first bind is an error. */
    val item: T
        get() = boundItem ?: throw IllegalStateException("No item is bound to this holder yet")

    override val context: Context
        get() = itemView.context

    /**
     * An override should call super, or item keeps the previous value or throws.
     */
    open fun bind(item: T) {
        boundItem = item
    }

    /** Called when the holder's view is attached to the window (shown again after scrolling). */
    open fun onViewAttachedToWindow() = Unit
}
