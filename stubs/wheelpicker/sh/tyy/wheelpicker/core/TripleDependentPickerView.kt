// Stands in for sh.tyy.wheelpicker.core.TripleDependentPickerView of the WheelPicker library (not
// served here), written from its one subclass (DatePickerView): three wheels whose values form an
// ordered triple (first, second, third) kept between minData() and maxData(). Rows outside the
// bounds look disabled, and a wheel that comes to rest outside them is moved back to the bound.
package sh.tyy.wheelpicker.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

abstract class TripleDependentPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The adapters of the first, second and third wheel. */
    abstract fun getAdapters(): Triple<RecyclerView.Adapter<*>, RecyclerView.Adapter<*>, RecyclerView.Adapter<*>>

    abstract fun getCurrentData(): Triple<Int, Int, Int>

    /** The value that row valueIndex of one of the adapters stands for. */
    abstract fun value(adapter: RecyclerView.Adapter<*>, valueIndex: Int): Int

    abstract fun minData(): Triple<Int, Int, Int>?

    abstract fun maxData(): Triple<Int, Int, Int>?

    abstract fun setFirst(value: Int, animated: Boolean, completion: (() -> Unit)?)

    abstract fun setSecond(value: Int, animated: Boolean, completion: (() -> Unit)?)

    abstract fun setThird(value: Int, animated: Boolean, completion: (() -> Unit)?)

    /** Moves the current data up to minData when it lies before it. */
    fun updateCurrentDataByMinData(minData: Triple<Int, Int, Int>, animated: Boolean) {
        if (compare(getCurrentData().toList(), minData.toList()) < 0) setData(minData, animated)
    }

    /** Moves the current data down to maxData when it lies after it. */
    fun updateCurrentDataByMaxData(maxData: Triple<Int, Int, Int>, animated: Boolean) {
        if (compare(getCurrentData().toList(), maxData.toList()) > 0) setData(maxData, animated)
    }

    /** Redraws the wheels when a bound changed, so rows show whether they are within it. */
    fun reloadPickersIfNeeded(oldData: Triple<Int, Int, Int>?, newData: Triple<Int, Int, Int>?) {
        val adapters = getAdapters().toList()
        adapters.forEachIndexed { component, adapter -> watch(component, adapter) }
        if (oldData != newData) adapters.forEach { it.notifyDataSetChanged() }
    }

    private fun setData(data: Triple<Int, Int, Int>, animated: Boolean) =
        setFirst(data.first, animated) {
            setSecond(data.second, animated) {
                setThird(data.third, animated, null)
            }
        }

    private fun watch(component: Int, adapter: RecyclerView.Adapter<*>) {
        val wheelAdapter = adapter as? BaseWheelPickerView.Adapter<*, *> ?: return
        wheelAdapter.rowFilter = BaseWheelPickerView.RowFilter { row -> isInBounds(component, adapter, row) }
        wheelAdapter.onSettled = Runnable {
            minData()?.let { updateCurrentDataByMinData(it, false) }
            maxData()?.let { updateCurrentDataByMaxData(it, false) }
        }
    }

    /**
     * A row of one wheel is within the bounds when the current values of the wheels before it,
     * followed by the row's value, lie between the same leading parts of minData and maxData.
     */
    private fun isInBounds(component: Int, adapter: RecyclerView.Adapter<*>, row: Int): Boolean {
        val candidate = getCurrentData().toList().take(component) + value(adapter, row)
        minData()?.let { if (compare(candidate, it.toList().take(component + 1)) < 0) return false }
        maxData()?.let { if (compare(candidate, it.toList().take(component + 1)) > 0) return false }
        return true
    }

    private fun compare(a: List<Int>, b: List<Int>): Int {
        for (i in a.indices) {
            if (a[i] != b[i]) return a[i].compareTo(b[i])
        }
        return 0
    }
}
