/*
 * Holds only a pressed flag that LinkTouchMovementMethod sets; updateDrawState picks the color
 * from it on every redraw, and the link is never underlined.
 */
package ru.mellevia.core.ui.views

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A link drawn in [normalColor], and in [pressedColor] while a finger is on it (with
 * [LinkTouchMovementMethod] set on the TextView); a tap runs [onClick].
 */
class TouchableSpan(
    private val normalColor: Int,
    private val pressedColor: Int,
    private val onClick: () -> Unit
) : ClickableSpan() {

    var isPressed: Boolean = false

    override fun onClick(widget: View) = onClick()

    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (isPressed) pressedColor else normalColor
        ds.isUnderlineText = false
    }
}
