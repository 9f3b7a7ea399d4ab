/*
 * Renders and handles taps on the day cells of a single-selection calendar. The binder holds the
 * picked date, a cached today and the available days, and every DayViewContainer reads these while
 * binding. Assigning availableDays redraws the whole calendar. A tap on a current-month day that
 * is today or later goes to onNewDateSelected, both affected cells are redrawn, and the new pick
 * is stored. Dates before today can never be selected or highlighted.
 */
package ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs

import android.content.Context
import android.view.View
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer
import java.time.LocalDate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getColors
import ru.mellevia.core.ext.getDrawables
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ItemCalendarDayBinding

class SingleCalendarDayBinder(
    context: Context,
    private val onNewDateSelected: (
        oldDate: LocalDate?,
        newDate: CalendarDay,
        isToday: Boolean
    ) -> Unit,
) : MonthDayBinder<SingleCalendarDayBinder.DayViewContainer> {

    /**
     * Must be assigned before availableDays is set or any cell is tapped, since both paths call
     * into it.
     */
    lateinit var calendar: CalendarView

    /**
     * выбранный день
     */
    private var pickedDay: LocalDate? = null

    /**
     *  Главный гарант отключения редактирования прошедших дат(верхней границы)
     */
    private var today: LocalDate = LocalDate.now()

    private val inactiveDayTextColor = context.getColors()[R.color.gray4]
    private val nonAvailableDayTextColor = context.getColors()[R.color.dark_gray]
    private val activeDayTextColor = context.getColors()[R.color.blackLight]
    private val pickedDayBg = context.getDrawables()[R.drawable.calendar_single_date]
    private val availableDayBg = context.getDrawables()[R.drawable.calendar_available_date]
    private val white = context.getColors()[R.color.carbon_white]
    private val todayBg = context.getDrawables()[R.drawable.calendar_today]

    var availableDays: List<LocalDate> = listOf()
        set (value) {
            field = value
            calendar.notifyCalendarChanged()
        }

    override fun create(view: View) = DayViewContainer(view)

    override fun bind(container: DayViewContainer, data: CalendarDay) = container.bind(data)

    inner class DayViewContainer(view: View) : ViewContainer(view) {
        private lateinit var day: CalendarDay
        private val binding = ItemCalendarDayBinding.bind(view)
        private val tvDay = binding.tvDay
        private val vBg = binding.bgView

        init {
            binding.root.bindClick {
                syncToday()
                val day = day
                val date = day.date
                // Taps on days shown from neighboring months, and on past dates, are ignored; with
                // today on the 10th, tapping the 9th does nothing, while the 10th and 11th are
                // accepted.
                if (day.position == DayPosition.MonthDate && (date == today || date.isAfter(today))) {
                    onNewDateSelected(pickedDay, day, day.date.isEqual(today))
                    // Both the previously picked cell and the new one are refreshed so bind can
                    // move the highlight. pickedDay is replaced only after the callback, which
                    // therefore receives the old value as oldDate.
                    pickedDay?.let { calendar.notifyDateChanged(it) }
                    calendar.notifyDateChanged(date)
                    pickedDay = date
                }
            }
        }

        /**
         * Проверка изменения даты от нового дня
         * Функция предназначена для привязки на нажатие ячейки, чтобы проверить не поменялось ли значение сегодня
         */
        private fun syncToday() {
            val now = LocalDate.now()
            val isSameDate = now.isEqual(today)
            if (isSameDate) return
            today = now
        }

        fun bind(calendarDay: CalendarDay) {
            day = calendarDay
            val date = calendarDay.date
            with(tvDay) {
                text = null
            }
            vBg.background = null
            tvDay.text = day.date.dayOfMonth.toString()
            // Days from neighboring months get the inactive color and no background, whatever
            // their availability.
            if (day.position != DayPosition.MonthDate) {
                tvDay.setTextColor(inactiveDayTextColor)
                return
            }
            tvDay.setTextColor(nonAvailableDayTextColor)
            // Past dates stay dark gray without a background, even if listed in availableDays or
            // still held in pickedDay.
            if (date.isBefore(today)) return
            // These checks run from weakest to strongest, each overwriting the last: a date that
            // is available, today and picked ends with the picked background and white text.
            if (availableDays.contains(date)) {
                vBg.background = availableDayBg
                tvDay.setTextColor(activeDayTextColor)
            }
            if (date == today) {
                vBg.background = todayBg
                tvDay.setTextColor(activeDayTextColor)
            }
            if (date == pickedDay) {
                vBg.background = pickedDayBg
                tvDay.setTextColor(white)
            }
        }
    }
}
