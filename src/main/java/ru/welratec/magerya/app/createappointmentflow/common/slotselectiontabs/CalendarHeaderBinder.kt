/*
 * Supplies month header views to the calendar library: create wraps each inflated header in a
 * MonthViewContainer, and bind hands each CalendarMonth to that container. The container fills the
 * legend row with week day names loaded once from resources. It marks the legend root's tag, so a
 * reused header view skips the refill on later binds.
 */
package ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder
import com.kizitonwose.calendar.view.ViewContainer
import ru.mellevia.core.ext.getStringArrays
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ItemCalendarControlHeaderBinding

class CalendarHeaderBinder(context: Context) : MonthHeaderFooterBinder<CalendarHeaderBinder.MonthViewContainer> {

    private val weekDayNames = context.getStringArrays()[R.array.week_days]

    override fun create(view: View) = MonthViewContainer(view)

    override fun bind(container: MonthViewContainer, data: CalendarMonth) {
        container.bind(data)
    }

    inner class MonthViewContainer(view: View) : ViewContainer(view) {

        private val binding = ItemCalendarControlHeaderBinding.bind(view)

        fun bind(data: CalendarMonth) {
            val root = binding.legendLayout.root
            // Week day labels are filled only once per header view
            if (root.tag == null) {
                root.tag = data.yearMonth
                // Every child of the legend layout must be a TextView, and the i-th child gets the
                // i-th name, so the layout may not have more children than the array has entries.
                root.children.map { it as TextView }.forEachIndexed { i, day ->
                    day.text = weekDayNames[i]
                }
            }
        }
    }
}
