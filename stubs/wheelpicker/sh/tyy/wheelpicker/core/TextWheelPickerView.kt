// Stands in for sh.tyy.wheelpicker.core.TextWheelPickerView of the WheelPicker library (not served
// here), written from the app's callers: the wheel of text rows used in the bindings, and the Item
// its adapters show (built as Item(value, title) or with those names, read as text and isEnabled).
package sh.tyy.wheelpicker.core

import android.content.Context
import android.util.AttributeSet

class TextWheelPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWheelPickerView(context, attrs, defStyleAttr) {

    data class Item(
        val value: String,
        val title: CharSequence,
        val isEnabled: Boolean = true
    ) {
        /** The text a row shows. */
        val text: CharSequence
            get() = title
    }
}
