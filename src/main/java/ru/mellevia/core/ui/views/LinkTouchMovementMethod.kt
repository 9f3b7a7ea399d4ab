/*
 * Tracks one pressed TouchableSpan per instance. A down finds the span under the finger, marks it
 * pressed and selects its text; a move off that span releases it; any other action, up or cancel,
 * goes to LinkMovementMethod, which runs the click on up, and then releases. invalidate redraws
 * the text so the span picks up its pressed color.
 */
package ru.mellevia.core.ui.views

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/** Link movement that marks the [TouchableSpan] under the finger as pressed while it is held. */
class LinkTouchMovementMethod : LinkMovementMethod() {

    /**
     * Held between a down and its release; one instance set on several TextViews shares this
     * field.
     */
    private var pressedSpan: TouchableSpan? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedSpan = spanAt(widget, buffer, event)?.also {
                    it.isPressed = true
                    Selection.setSelection(buffer, buffer.getSpanStart(it), buffer.getSpanEnd(it))
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving onto other text or another span releases the press, and nothing is
                // pressed again until the next down.
                if (pressedSpan != null && spanAt(widget, buffer, event) !== pressedSpan) release(buffer)
            }
            else -> {
                // The click itself (on ACTION_UP) is run by LinkMovementMethod below.
                val handled = super.onTouchEvent(widget, buffer, event)
                // Released after the superclass handles the event, so the span is still pressed
                // while its click runs.
                release(buffer)
                return handled
            }
        }
        widget.invalidate()
        return super.onTouchEvent(widget, buffer, event)
    }

    private fun release(buffer: Spannable) {
        pressedSpan?.isPressed = false
        pressedSpan = null
        Selection.removeSelection(buffer)
    }

    private fun spanAt(widget: TextView, buffer: Spannable, event: MotionEvent): TouchableSpan? {
        // Touch coordinates are turned into layout coordinates: minus the padding, plus the text's
        // own scroll.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        // Before the first layout there is no text position, so no span is found.
        val layout = widget.layout ?: return null
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        // getOffsetForHorizontal gives the nearest offset, so a touch past a line's end maps to
        // that line's last character.
        return buffer.getSpans(offset, offset, TouchableSpan::class.java).firstOrNull()
    }
}
