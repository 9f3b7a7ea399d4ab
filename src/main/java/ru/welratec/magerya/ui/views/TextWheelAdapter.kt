/*
 * Supplies the wheel picker with rows inflated from item_wheel_picker, each wrapped in a
 * TextWheelViewHolder.
 */
package ru.welratec.magerya.ui.views

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import ru.welratec.magerya.R
import sh.tyy.wheelpicker.core.BaseWheelPickerView

class TextWheelAdapter :
    BaseWheelPickerView.Adapter<sh.tyy.wheelpicker.core.TextWheelPickerView.Item, TextWheelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextWheelViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.item_wheel_picker, parent, false).run {
            // The layout's root must be a TextView, otherwise the cast throws a
            // ClassCastException.
            TextWheelViewHolder(this as TextView)
        }

}
