/*
 * Fills one wheel row from an item, setting the TextView's text and its enabled state from the
 * item's flag.
 */
package ru.welratec.magerya.ui.views

import android.widget.TextView

import sh.tyy.wheelpicker.core.BaseWheelPickerView

class TextWheelViewHolder(private val textView: TextView) : BaseWheelPickerView.ViewHolder<sh.tyy.wheelpicker.core.TextWheelPickerView.Item>(textView) {

    override fun onBindData(data: sh.tyy.wheelpicker.core.TextWheelPickerView.Item) {
        textView.text = data.text
        textView.isEnabled = data.isEnabled
    }
}
