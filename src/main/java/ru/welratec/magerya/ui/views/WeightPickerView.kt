/*
 * Offers a weight picker made of three wheels: whole numbers 0 to 299, tenths 0 to 9 and a single
 * unit label. Each wheel's selected index doubles as its numeric value because the items are
 * listed in ascending order from zero. The view registers itself as listener on the two numeric
 * wheels and, whenever either settles, reports their combined value to one optional Listener.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ru.mellevia.core.ext.getStrings
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ViewWeightPickerBinding
import sh.tyy.wheelpicker.core.BaseWheelPickerView
import sh.tyy.wheelpicker.core.TextWheelPickerView

class WeightPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseWheelPickerView.WheelPickerViewListener {

    private var listener: Listener? = null
    private val binding: ViewWeightPickerBinding
    private val integerPickerView: TextWheelPickerView
    private val fractionPickerView: TextWheelPickerView
    private val kgPickerView: TextWheelPickerView
    private val integerPickerAdapter = TextWheelAdapter()
    private val fractionPickerAdapter = TextWheelAdapter()
    private val kgPickerAdapter = TextWheelAdapter()

    /**
     * Index and value coincide because the items are 0..299 in order, so setting 72 selects the
     * item for 72.
     */
    var integer: Int
        get() = integerPickerView.selectedIndex
        set(value) {
            integerPickerView.selectedIndex = value
        }
    var fraction: Int
        get() = fractionPickerView.selectedIndex
        set(value) {
            fractionPickerView.selectedIndex = value
        }

    init {
        binding = ViewWeightPickerBinding.inflate(LayoutInflater.from(context), this)
        integerPickerView = binding.leftPicker.apply {
            setAdapter(integerPickerAdapter)
        }
        integerPickerAdapter.values = (0 until 300).map {
            TextWheelPickerView.Item(it.toString(), it.toString())
        }
        // Starting position of the whole-number wheel, 50.
        integerPickerView.selectedIndex = 50

        fractionPickerView = binding.midPicker.apply {
            setAdapter(fractionPickerAdapter)
        }
        // Item N is labelled "0.N", so index 3 shows "0.3" and counts as three tenths in
        // didSelectItem.
        fractionPickerAdapter.values = (0 until 10).map {
            TextWheelPickerView.Item(it.toString(), "0.$it")
        }

        kgPickerView = binding.rightPicker.apply {
            setAdapter(kgPickerAdapter)
        }
        // A one-item wheel that only shows the unit; no wheel listener is attached to it.
        kgPickerAdapter.values = listOf(
            TextWheelPickerView.Item("0", context.getStrings()[R.string.kg]),
        )

        integerPickerView.setWheelListener(this)
        fractionPickerView.setWheelListener(this)
    }

    /**
     * Forwarded to the two numeric wheels only, leaving the unit wheel untouched.
     */
    override fun setHapticFeedbackEnabled(hapticFeedbackEnabled: Boolean) {
        super.setHapticFeedbackEnabled(hapticFeedbackEnabled)

        integerPickerView.setHapticFeedbackEnabled(hapticFeedbackEnabled)
        fractionPickerView.setHapticFeedbackEnabled(hapticFeedbackEnabled)
    }

    fun setWheelListener(listener: Listener) {
        this.listener = listener
    }

    override fun didSelectItem(picker: BaseWheelPickerView, index: Int) {
        // Reads both wheel positions whichever picker moved: integer 72 and fraction 5 give 72 + 5
        // / 10.0 = 72.5, and the 10.0 keeps the division in floating point; with no listener set
        // the value is dropped.
        listener?.didSelectData(integer + (fraction / 10.0))
    }

    interface Listener {
        fun didSelectData(weight: Double)
    }
}
