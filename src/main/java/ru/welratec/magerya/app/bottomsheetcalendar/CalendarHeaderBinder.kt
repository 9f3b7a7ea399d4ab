/*
 * Fills each month header of the calendar. create wraps the header view in a MonthViewContainer,
 * and bind passes the month number and year through DateUtils.formatYearMonth, then writes the
 * resulting text into tvMonth.
 */
package ru.welratec.magerya.app.bottomsheetcalendar

import android.view.View

import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder
import com.kizitonwose.calendar.view.ViewContainer

import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.databinding.ItemCalendarHeaderBinding

/**
 * Класс отвечающий за месяц в шапке календаря
 */
class CalendarHeaderBinder : MonthHeaderFooterBinder<CalendarHeaderBinder.MonthViewContainer> {

    override fun create(view: View): CalendarHeaderBinder.MonthViewContainer {
        return MonthViewContainer(view)
    }

    override fun bind(
        container: MonthViewContainer,
        data: CalendarMonth
    ) {
        // Only the month number and year are passed, so the header text depends entirely on that
        // formatter.
        container.bind(
            DateUtils.formatYearMonth(data.yearMonth.monthValue, data.yearMonth.year)
        )
    }

    inner class MonthViewContainer(view: View) : ViewContainer(view) {

        private val binding = ItemCalendarHeaderBinding.bind(view)

        fun bind(
            monthName: String
        ) {
            binding.tvMonth.text = monthName
        }
    }

}
