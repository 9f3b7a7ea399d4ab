/*
 * Compound view with two wheel pickers, one for height and one for weight, whose values equal
 * their selected indexes. Init fills the left wheel with 0–249 and the right with 0–299 labelled
 * with the kg string. It preselects 170 and 50 and registers the view as the listener of both
 * wheels. Any selection on either wheel reports the current pair to the single optional Listener
 * set through setWheelListener.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import ru.mellevia.core.ext.getStrings
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ViewBmiPickerBinding

import sh.tyy.wheelpicker.core.BaseWheelPickerView
import sh.tyy.wheelpicker.core.TextWheelPickerView

class BMIPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseWheelPickerView.WheelPickerViewListener {

    private val binding: ViewBmiPickerBinding = ViewBmiPickerBinding.inflate(LayoutInflater.from(context), this)
    private val heightPickerAdapter: TextWheelAdapter = TextWheelAdapter()
    private val weightPickerAdapter: TextWheelAdapter = TextWheelAdapter()
    private val heightPickerView: TextWheelPickerView
    private val weightPickerView: TextWheelPickerView

    private var listener: Listener? = null

    init {
        heightPickerView = binding.leftPicker
        heightPickerView.adapter = heightPickerAdapter
        // Each item's label equals its index, so selectedIndex doubles as the height value; for
        // example, index 170 shows "170".
        heightPickerAdapter.values = (0..249).map {
            TextWheelPickerView.Item("$it", "$it")
        }
        heightPickerView.selectedIndex = 170

        weightPickerView = binding.rightPicker
        weightPickerView.adapter = weightPickerAdapter
        weightPickerAdapter.values = (0..299).map {
            TextWheelPickerView.Item("$it", "$it ${context.getStrings()[R.string.kg]}")
        }
        weightPickerView.selectedIndex = 50

        heightPickerView.wheelListener = this
        weightPickerView.wheelListener = this
    }

    /**
     * Forwards the flag to both wheels so they follow the container's setting.
     */
    override fun setHapticFeedbackEnabled(hapticFeedbackEnabled: Boolean) {
        super.setHapticFeedbackEnabled(hapticFeedbackEnabled)
        heightPickerView.isHapticFeedbackEnabled = hapticFeedbackEnabled
        weightPickerView.isHapticFeedbackEnabled = hapticFeedbackEnabled
    }

    fun getHeightValue(): Int {
        return heightPickerView.selectedIndex
    }

    fun getWeight(): Int {
        return weightPickerView.selectedIndex
    }

    fun setHeightValue(index: Int) {
        heightPickerView.selectedIndex = index
    }

    fun setWeight(index: Int) {
        weightPickerView.selectedIndex = index
    }

    /**
     * Ignores which wheel and index fired and reads both wheels again, so the listener always
     * receives the full current pair.
     */
    override fun didSelectItem(picker: BaseWheelPickerView, index: Int) {
        listener?.didSelectData(getHeightValue(), getWeight())
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
    }

    fun setWheelListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun didSelectData(height: Int, weight: Int)
    }
}
