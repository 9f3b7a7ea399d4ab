/*
 * A three-wheel date picker for year, month and day, built on TripleDependentPickerView. It gives
 * the library the three adapters, the current selection and optional lower and upper bounds, each
 * as a year-month-day triple. It also maps wheel indices to values: the year index is the year
 * itself, while month and day values are one more than their index. Wheel selections come back
 * through didSelectItem, which resizes the day list to the chosen month, refreshes adapters when
 * bounds are set and reports the date to the registered Listener. minDate and maxDate clamp
 * against each other before the pickers reload.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import org.joda.time.LocalDate
import org.joda.time.chrono.GregorianChronology
import ru.mellevia.core.ext.getStringArrays
import ru.welratec.magerya.common.R
import ru.welratec.magerya.databinding.ViewDatePickerBinding
import sh.tyy.wheelpicker.core.BaseWheelPickerView
import sh.tyy.wheelpicker.core.TextWheelPickerView
import sh.tyy.wheelpicker.core.TripleDependentPickerView

class DatePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TripleDependentPickerView(context, attrs, defStyleAttr), BaseWheelPickerView.WheelPickerViewListener {
    private val daysAdapter = TextWheelAdapterSmall()
    private val monthsAdapter = TextWheelAdapterSmall()
    private val yearsAdapter = TextWheelAdapterSmall()

    /**
     * Inflated with this view as the parent, so the three wheels in the layout become its
     * children.
     */
    private val binding = ViewDatePickerBinding.inflate(LayoutInflater.from(context), this)

    private val dayPickerView: TextWheelPickerView = binding.wpDays
    private val monthPickerView: TextWheelPickerView = binding.wpMonths
    private val yearPickerView: TextWheelPickerView = binding.wpYears

    private var listener:Listener?=null


    var minDate: LocalDate? = null
        set(value) {
            // A requested minimum later than maxDate is stored as maxDate itself, so the two
            // bounds never cross.
            val newValue = if (value != null && maxDate?.let { value > it } == true) maxDate else value
            if (field == newValue) return
            // The old and new triples are taken around the assignment so reloadPickersIfNeeded can
            // compare them, and the current selection is first adjusted against the new minimum.
            val prevMin = minData()
            field = newValue
            val newMin = minData()
            minData()?.let { updateCurrentDataByMinData(it, false) }
            reloadPickersIfNeeded(prevMin, newMin)
        }
    var maxDate: LocalDate? = null
        set(value) {
            // Mirror of minDate: a requested maximum earlier than minDate is stored as minDate.
            val newValue = if (value != null && minDate?.let { value < it } == true) minDate else value
            if (field == newValue) return
            val prevMax = maxData()
            field = newValue
            val newMax = maxData()
            maxData()?.let { updateCurrentDataByMaxData(it, false) }
            reloadPickersIfNeeded(prevMax, newMax)
        }

    init {
        dayPickerView.setAdapter(daysAdapter)
        monthPickerView.setAdapter(monthsAdapter)

        // Month items are labelled from the months string array by index 0 to 11, and the selected
        // month is the index plus one.
        val months = (0..11).map {
            TextWheelPickerView.Item(
                value = it.toString(),
                title = context.getStringArrays()[R.array.months][it]
            )
        }
        monthsAdapter.values = months

        yearPickerView.setAdapter(yearsAdapter)
        // The index of a year item equals the year itself
        val years = (0..9998).map {
            TextWheelPickerView.Item(
                value = it.toString(),
                title = it.toString()
            )
        }
        yearsAdapter.values = years

        // All three wheels report their selections to didSelectItem.
        dayPickerView.setWheelListener(this)
        monthPickerView.setWheelListener(this)
        yearPickerView.setWheelListener(this)

        // Starts on today's date, applied through setDate.
        val now = LocalDate.now()
        setDate(now.year, now.monthOfYear, now.dayOfMonth)
    }

    override fun didSelectItem(picker: BaseWheelPickerView, index: Int) {
        // Only a year or month change can alter the number of days, so only those rebuild the day
        // list, and needsDayAdapterUpdate is true when the list was replaced.
        val needsDayAdapterUpdate = if (picker == yearPickerView || picker == monthPickerView) {
            updateDayPickerViewIfNeeded()
        } else false
        // With a bound set, a year change notifies the month adapter and a month or year change
        // notifies the day adapter, unless the day values were just replaced.
        if (minDate != null || maxDate != null) {
            when (picker) {
                yearPickerView -> {
                    monthsAdapter.notifyDataSetChanged()
                    if (!needsDayAdapterUpdate) daysAdapter.notifyDataSetChanged()
                }
                monthPickerView -> {
                    if (!needsDayAdapterUpdate) daysAdapter.notifyDataSetChanged()
                }
            }
        }
        // Reports the selection read back from the wheels, with month and day one-based.
        listener?.didSelectData(year, month, day)
    }

    override fun getAdapters() = Triple<RecyclerView.Adapter<*>, RecyclerView.Adapter<*>, RecyclerView.Adapter<*>>(
        yearsAdapter, monthsAdapter, daysAdapter
    )

    override fun getCurrentData() = Triple(year, month, day)

    /**
     * Converts an index to its value: years map one to one, and months and days are one-based, so
     * day index 4 is day 5.
     */
    override fun value(adapter: RecyclerView.Adapter<*>, valueIndex: Int) = if (adapter === yearsAdapter) valueIndex else valueIndex + 1

    override fun minData(): Triple<Int, Int, Int>? = minDate?.let {
        Triple(it.year, it.monthOfYear, it.dayOfMonth)
    }

    override fun maxData(): Triple<Int, Int, Int>? = maxDate?.let {
        Triple(it.year, it.monthOfYear, it.dayOfMonth)
    }

    /**
     * These getters read the wheels' selected indices, so they always reflect the wheels rather
     * than a stored date.
     */
    val day: Int
        get() = dayPickerView.selectedIndex + 1

    val month: Int
        get() = monthPickerView.selectedIndex + 1

    val year: Int
        get() = yearPickerView.selectedIndex

    /**
     * Each wheel is set from the previous one's completion, so the month is applied after the year
     * and the day after the month, with no animation.
     */
    fun setDate(year: Int, month: Int, day: Int) = setFirst(year, false) {
        setSecond(month, false) {
            setThird(day, false, null)
        }
    }

    override fun setHapticFeedbackEnabled(hapticFeedbackEnabled: Boolean) {
        super.setHapticFeedbackEnabled(hapticFeedbackEnabled)
        dayPickerView.isHapticFeedbackEnabled = hapticFeedbackEnabled
        monthPickerView.isHapticFeedbackEnabled = hapticFeedbackEnabled
        yearPickerView.isHapticFeedbackEnabled = hapticFeedbackEnabled
    }

    override fun setFirst(value: Int, animated: Boolean, completion: (() -> Unit)?) {
        // When the wheel already holds the value, the completion runs at once, which keeps
        // setDate's chain going.
        if (year == value) return completion?.invoke() ?: Unit
        yearPickerView.setSelectedIndex(value, animated, completion)
    }

    override fun setSecond(value: Int, animated: Boolean, completion: (() -> Unit)?) {
        if (month == value) return completion?.invoke() ?: Unit
        // Months are one-based, so month 3 selects index 2.
        monthPickerView.setSelectedIndex(value - 1, animated, completion)
    }

    override fun setThird(value: Int, animated: Boolean, completion: (() -> Unit)?) {
        if (day == value) return completion?.invoke() ?: Unit
        dayPickerView.setSelectedIndex(value - 1, animated, completion)
    }

    private fun updateDayPickerViewIfNeeded(): Boolean {
        // Gets the number of days in the selected month from the Gregorian chronology, using the
        // month's first day: a leap-year February gives 29 and a 30-day month gives 30.
        val maximumValue = GregorianChronology.getInstance().dayOfMonth()
                .getMaximumValue(LocalDate(year, month, 1))
        // An unchanged length returns false and leaves the list alone, so going from one 31-day
        // month to another does nothing.
        if (daysAdapter.values.size == maximumValue) return false
        val values = (0 until maximumValue).map {
            TextWheelPickerView.Item(
                value = (it + 1).toString(),
                title = (it + 1).toString()
            )
        }
        daysAdapter.values = values
        // Repositioning is posted to the view's queue, so it runs after the current call returns.
        dayPickerView.post { dayPickerView.refreshCurrentPosition() }
        return true
    }

    fun setWheelListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Callback for each wheel selection, with month and day one-based.
     */
    interface Listener {
        fun didSelectData(year:Int, month:Int, day:Int)
    }
}
