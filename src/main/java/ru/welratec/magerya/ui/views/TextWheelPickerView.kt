/*
 * Wheel picker that puts one highlight strip behind its rows, one item-height tall and centred
 * vertically, to mark the selected position. The highlighting_visible XML attribute sets whether
 * the strip shows at construction, and isHighlightingVisible can change it afterwards. That
 * property keeps no state of its own and reads the strip's visibility directly.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import ru.welratec.magerya.R

import sh.tyy.wheelpicker.core.BaseWheelPickerView

class TextWheelPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWheelPickerView(context, attrs, defStyleAttr) {

    // Drawn behind the items to mark the selected row
    private val highlightView = View(context).apply {
        background = ContextCompat.getDrawable(context, R.drawable.bg_wheel_highlight)
        // A negative z keeps the strip under the item views.
        z = -1f
    }

    /**
     * This block runs after highlightView is initialised, because Kotlin runs initialisers and
     * init blocks in declaration order.
     */
    init {
        // addView creates the layout params adjusted below; if they are not FrameLayout params,
        // the sizing is skipped.
        addView(highlightView)
        (highlightView.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.width = FrameLayout.LayoutParams.MATCH_PARENT
            it.height = context.resources.getDimensionPixelSize(R.dimen.text_wheel_picker_item_height)
            it.gravity = Gravity.CENTER_VERTICAL
        }
        attrs?.let {
            context.theme.obtainStyledAttributes(
                attrs, R.styleable.TextWheelPickerView, defStyleAttr, 0
            ).apply {
                (0 until indexCount).forEach { index ->
                    when (getIndex(index)) {
                        // Only attributes present in the set are visited, so the default true is
                        // rarely reached.
                        R.styleable.TextWheelPickerView_highlighting_visible -> {
                            isHighlightingVisible = getBoolean(
                                R.styleable.TextWheelPickerView_highlighting_visible,
                                true
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding uses INVISIBLE, so the strip keeps its space in layout.
     */
    var isHighlightingVisible: Boolean
        set(value) {
            highlightView.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }
        get() = highlightView.visibility == View.VISIBLE

    data class Item(
        val id: String,
        val text: CharSequence,
        val isEnabled: Boolean = true
    )
}
