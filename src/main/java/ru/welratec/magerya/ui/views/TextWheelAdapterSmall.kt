/*
 * Adapter that builds wheel-picker rows from the small item layout and wraps each row's TextView
 * in a TextWheelViewHolder, which fills it from the item.
 */
package ru.welratec.magerya.ui.views

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import ru.welratec.magerya.R

import sh.tyy.wheelpicker.core.BaseWheelPickerView

class TextWheelAdapterSmall : BaseWheelPickerView.Adapter<sh.tyy.wheelpicker.core.TextWheelPickerView.Item, TextWheelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextWheelViewHolder {
        // The cast requires the layout's root to be a TextView; attachToRoot false leaves adding
        // the row to the wheel.
        val textView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wheel_picker_small, parent, false) as TextView
        return TextWheelViewHolder(textView)
    }
}
