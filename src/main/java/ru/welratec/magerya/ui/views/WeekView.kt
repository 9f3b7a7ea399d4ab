/*
 * Draws a one-week strip with a formatted header date, seven weekday labels and a row of status
 * icons, highlighting the column for the current day. The constructor renders everything once from
 * the date captured at creation, and setStatuses later replaces the status icons by column
 * position. On configuration change the view's own state, its children's hierarchy states and the
 * date are packed into the nested SavedState, written to a Parcel in a fixed field order and read
 * back in that same order.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import java.util.Locale
import org.joda.time.LocalDate
import ru.mellevia.core.ext.getStringArrays
import ru.mellevia.core.ext.invisible
import ru.mellevia.core.ext.visible
import ru.welratec.magerya.R
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.common.util.DrugDayStatus
import ru.welratec.magerya.databinding.WeekViewBinding

class WeekView : LinearLayout {

    private val binding: WeekViewBinding
    /**
     * Captured once at construction; it picks the highlighted column and header text and is
     * carried through saved state.
     */
    private var date = LocalDate.now()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = WeekViewBinding.inflate(LayoutInflater.from(context), this)

        binding.tvToday.text = DateUtils.formatDate4(date)
        // Joda dayOfWeek runs 1 for Monday to 7 for Sunday, so this is a zero-based column index
        // with Monday at 0; Wednesday, value 3, gives 2.
        val today = date.dayOfWeek - 1
        // Today's slot gets the today icon and every other slot the empty icon until setStatuses
        // overwrites them.
        binding.llStatuses.children.forEachIndexed { idx, v ->
            val ivStatus = v.findViewById<ImageView>(R.id.ivStatus)
            when {
                idx == today -> ivStatus.setImageResource(R.drawable.icon_status_today)
                idx < today -> ivStatus.setImageResource(R.drawable.icon_status_empty)
                else -> ivStatus.setImageResource(R.drawable.icon_status_empty)
            }
        }

        binding.llWeekdays.children.forEachIndexed { idx, v ->
            val tvDay = v.findViewById<TextView>(R.id.tvDay)
            // The label for column idx is taken from the week_days array at the same position, so
            // the array order must match the child order; only the first character is uppercased,
            // with the root locale, so "xy" becomes "Xy".
            tvDay.text = context.getStringArrays()[R.array.week_days][idx].replaceFirstChar {
                it.uppercase(Locale.ROOT)
            }

            val ivIndicator = v.findViewById<ImageView>(R.id.ivIndicator)
            // Today's label is drawn larger in the medium face with its indicator shown, and the
            // other labels use the regular 12sp style with the indicator hidden.
            if (idx == today) {
                tvDay.setTextAppearance(R.style.TextAppearance_StyreneAlcMedium_White_13sp)
                ivIndicator.visible()
            } else {
                tvDay.setTextAppearance(R.style.TextAppearance_StyreneAlcRegular_White_12sp)
                ivIndicator.invisible()
            }
        }
    }

    /**
     * Statuses are matched to slots by position, so the list needs at least as many entries as
     * there are status children or indexing throws, while extra entries are ignored; any value not
     * listed keeps the slot's current icon.
     */
    fun setStatuses(statuses: List<DrugDayStatus>) {
        binding.llStatuses.children.forEachIndexed { idx, v ->
            val ivStatus = v.findViewById<ImageView>(R.id.ivStatus)
            when (statuses[idx]) {
                DrugDayStatus.DONE -> ivStatus.setImageResource(R.drawable.icon_status_done)
                DrugDayStatus.MISSING -> ivStatus.setImageResource(R.drawable.icon_status_missed)
                DrugDayStatus.EMPTY -> ivStatus.setImageResource(R.drawable.icon_status_empty)
                DrugDayStatus.TODAY -> ivStatus.setImageResource(R.drawable.icon_status_today)
                else -> Unit
            }
        }
    }

    // Save and restore view hierarchy state

    private fun ViewGroup.saveChildViewStates(): SparseArray<Parcelable> = SparseArray<Parcelable>().also { childViewStates ->
        children.forEach {
            // saveHierarchyState keys each state by view id, so children without an id add nothing
            // and children sharing an id overwrite one another.
            it.saveHierarchyState(childViewStates)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(
            date = date,
            parcelable = super.onSaveInstanceState(),
            childrenStates = saveChildViewStates(),
        )
    }

    private fun ViewGroup.restoreChildViewStates(childViewStates: SparseArray<Parcelable>) {
        children.forEach { child ->
            child.restoreHierarchyState(childViewStates)
        }
    }

    /**
     * The cast throws if any Parcelable other than SavedState arrives; inside run, this is the
     * SavedState, so this@WeekView is needed to write the view's own date.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        (state as SavedState).run {
            // superState is the parcelable handed to BaseSavedState, so the base LinearLayout
            // restores its part before the children.
            super.onRestoreInstanceState(state.superState)
            childrenStates?.run { restoreChildViewStates(this) }
            this@WeekView.date = this.date
        }
    }

    /**
     * Holds the date, the parent class state and the children's states, and passes the parent
     * state on to BaseSavedState.
     */
    private class SavedState(val date: LocalDate?, val parcelable: Parcelable?, val childrenStates: SparseArray<Parcelable>?) : View.BaseSavedState(parcelable) {

        /**
         * Written as date, parent state, a 1 or 0 presence flag, then the count and key/value
         * pairs, which createFromParcel must read in exactly this order; two child states give 1,
         * 2, key, value, key, value.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeSerializable(date)
                writeParcelable(parcelable, flags)

                childrenStates?.let {
                    writeInt(1)
                    writeInt(it.size())

                    var i = 0
                    while (i != it.size()) {
                        writeInt(it.keyAt(i))
                        writeParcelable(it.valueAt(i), flags)
                        ++i
                    }
                } ?: writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(source: Parcel) = SavedState(
                    date = source.readSerializable() as LocalDate?,
                    parcelable = source.readParcelable(SavedState::class.java.classLoader),
                    childrenStates = if (source.readInt() == 0) {
                        null
                    } else {
                        val size = source.readInt()
                        val sparseArray = SparseArray<Parcelable>(size)
                        // Counting down from size reads exactly size key/value pairs; a count of 0
                        // yields an empty array, while a flag of 0 yields null.
                        var i = size
                        while (i != 0) {
                            sparseArray.put(source.readInt(), source.readParcelable(SavedState::class.java.classLoader))
                            --i
                        }
                        sparseArray
                    }
                )

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0
    }
}
