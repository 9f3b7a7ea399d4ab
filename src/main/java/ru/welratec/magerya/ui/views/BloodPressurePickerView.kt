/*
 * Compound view with two wheel pickers for systolic and diastolic pressure, each filled with
 * 0–299, where label and value equal the index. Defaults are 120 and 80. The view listens to both
 * wheels and reports the current systolic and diastolic pair to the one optional Listener whenever
 * either wheel selects an item.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import ru.welratec.magerya.databinding.ViewBloodPressurePickerBinding

import sh.tyy.wheelpicker.core.BaseWheelPickerView
import sh.tyy.wheelpicker.core.TextWheelPickerView

class BloodPressurePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseWheelPickerView.WheelPickerViewListener {

    private val binding: ViewBloodPressurePickerBinding = ViewBloodPressurePickerBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private val sysPickerAdapter: TextWheelAdapter = TextWheelAdapter()
    private val diaPickerAdapter: TextWheelAdapter = TextWheelAdapter()
    private val sysPickerView: TextWheelPickerView
    private val diaPickerView: TextWheelPickerView

    private var listener: Listener? = null

    init {
        sysPickerView = binding.leftPicker.apply {
            adapter = sysPickerAdapter
            // Values are set through the adapter from inside apply on the wheel. The label equals
            // the index, so index 120 reads "120".
            sysPickerAdapter.values = (0..299).map {
                TextWheelPickerView.Item("$it", "$it")
            }
            selectedIndex = 120
        }

        diaPickerView = binding.rightPicker.apply {
            adapter = diaPickerAdapter
            diaPickerAdapter.values = (0..299).map {
                TextWheelPickerView.Item("$it", "$it")
            }
            selectedIndex = 80
        }

        sysPickerView.wheelListener = this
        diaPickerView.wheelListener = this
    }

    /**
     * Keeps both wheels in step with the container's haptic setting.
     */
    override fun setHapticFeedbackEnabled(hapticFeedbackEnabled: Boolean) {
        super.setHapticFeedbackEnabled(hapticFeedbackEnabled)
        sysPickerView.isHapticFeedbackEnabled = hapticFeedbackEnabled
        diaPickerView.isHapticFeedbackEnabled = hapticFeedbackEnabled
    }

    fun getSys(): Int {
        return sysPickerView.selectedIndex
    }

    fun getDia(): Int {
        return diaPickerView.selectedIndex
    }

    fun setSys(index: Int) {
        sysPickerView.selectedIndex = index
    }

    fun setDia(index: Int) {
        diaPickerView.selectedIndex = index
    }

    /**
     * Both wheels are read again whichever one fired, so a change on the diastolic wheel still
     * delivers the current systolic value too.
     */
    override fun didSelectItem(picker: BaseWheelPickerView, index: Int) {
        listener?.didSelectData(getSys(), getDia())
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
    }

    /**
     * Replaces any earlier listener; until one is set, selections are not reported.
     */
    fun setWheelListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun didSelectData(sys: Int, dia: Int)
    }
}
