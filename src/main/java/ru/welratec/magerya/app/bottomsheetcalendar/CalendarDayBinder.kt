/*
 * Lets the user pick one date or a from–to range in a month calendar and styles each day cell to
 * match. The selection lives in startDate and endDate, which every day container shares. Both
 * start from pickedModel, with its Joda dates converted to java.time. A click on a current-month
 * cell changes that pair, sends it to onNewDateListener as Joda dates, and calls
 * notifyCalendarChanged so every visible cell is bound again. bind clears a cell, then paints it
 * as inside the range, today, start or end. Neighbouring-month cells that fall inside the range
 * get a white fill.
 */
package ru.welratec.magerya.app.bottomsheetcalendar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer

import java.time.DayOfWeek

import org.joda.time.LocalDate

import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.drawables
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.databinding.ItemCalendarDayBinding

/**
 * Объект отвечающий за стили элементов day и их логику
 */
class CalendarDayBinder(
    context: Context,
    private val pickedModel: CalendarSupportDataModel,
    private val calendar: CalendarView,
    private val onNewDateListener: (from: LocalDate?, to: LocalDate?) -> Unit,
) : MonthDayBinder<CalendarDayBinder.DayViewContainer> {

    /**
     * Captured once at construction, so the today highlight stays on this date for as long as the
     * binder lives.
     */
    val today: java.time.LocalDate = java.time.LocalDate.now()
    /**
     * Вспомогательные поля в одном контейнере для динамического стиллинга выбранных элементов
     */
    private var startDate: java.time.LocalDate? = pickedModel.from?.let { DateUtils.toJavaLocalDate(it) }
    /**
     * A null endDate means the range is open or a single date is picked. Both null means nothing
     * is selected.
     */
    private var endDate: java.time.LocalDate? = pickedModel.to?.let { DateUtils.toJavaLocalDate(it) }

    /**
     * Получаем ресурсы один раз при создании экземпляра
     */
    private val activeDayTextColor: Int = context.colors[R.color.blackLight]
    /**
     * Used as the text colour on selected days and as the fill for neighbouring-month cells inside
     * the range.
     */
    private val white: Int = context.colors[R.color.carbon_white]
    private val todayTextColor: Int = context.colors[R.color.text_blue]
    private val selectedRangeBg: Int = context.colors[R.color.set_violette]
    private val startEndDateTextBg: Drawable? = context.drawables[R.drawable.calendar_start_end_date]
    private val startDateVBg: Drawable? = context.drawables[R.drawable.calendar_start_date_bg]
    private val endDateVBg: Drawable? = context.drawables[R.drawable.calendar_end_date_bg]
    private val todayBg: Drawable? = context.drawables[R.drawable.calendar_today]

    /**
     * Called for each cell view the calendar creates. The click listener is installed here once
     * per container, not on every bind.
     */
    override fun create(view: View): DayViewContainer {
        //ВЫполняем работы при создании контейнера, возращаем его для дальнейшей настройки в bind
        return DayViewContainer(view)
    }

    /**
     * Called again whenever a cell is reused for another day, including after each
     * notifyCalendarChanged.
     */
    override fun bind(
        container: DayViewContainer,
        data: CalendarDay
    ) {
        //Каждый раз, когда происходит прокрутка календаря (элементы начинает или перестает видеть пользователь)
        //Выполняет проверку на то была ли означена эта дата
        container.bind(data)
    }

    /**
     * Clears the selection and redraws all cells, but does not call onNewDateListener, so the
     * listener is not told about the reset.
     */
    fun clearFromToDate() {
        startDate = null
        endDate = null
        calendar.notifyCalendarChanged()
    }

    inner class DayViewContainer(view: View) : ViewContainer(view) {

        /**
         * Set on every bind. The click handler reads it, so it always acts on the day the cell
         * currently shows.
         */
        lateinit var day: CalendarDay

        /**
         * Containers are reused across days, so each bind must reset everything it may have styled
         * before.
         */
        private val binding = ItemCalendarDayBinding.bind(view)
        private val tvDay: AppCompatTextView = binding.tvDay
        private val vBg: View = binding.bgView

        init {
            // Taps on neighbouring-month cells are ignored, so only MonthDate days can change the
            // selection.
            view.bindClick {
                val date = day.date
                //Нажатие происходит только, если элемент day находится на текущем месяце календаря, остальное выступаю карантином
                if (day.position == DayPosition.MonthDate) {

                    // Tapping the start again keeps it and drops the end. For example, start 5 and
                    // end 10, then tap 5, gives start 5 and no end.
                    if (startDate == date) {
                        //эта логика предполагает отмену дня
                        endDate = null
                    } else if (startDate == null) {
                        // With nothing picked, the tapped day becomes the start.
                        startDate = date
                    } else if (endDate == null && startDate != null) {
                        // In single-date mode a further tap just moves the start, and this branch
                        // leaves endDate null.
                        if (pickedModel.isSingleDate) {
                            startDate = date
                        } else {
                            // Tapping a day before the start swaps them. For example, start 10,
                            // then tap 5, gives start 5 and end 10.
                            if (startDate?.isAfter(date) == true) {
                                endDate = startDate
                                startDate = date
                            } else {
                                endDate = date
                            }
                        }
                    } else if (endDate != null) {
                        //Диапазон уже выбран - начинаем новый с нажатого дня
                        endDate = null
                        startDate = date
                    }

                    // Unset ends are reported as null.
                    onNewDateListener.invoke(
                        startDate?.let { DateUtils.toJodaLocalDate(it) },
                        endDate?.let { DateUtils.toJodaLocalDate(it) }
                    )
                    // Every cell is redrawn because a change can restyle days anywhere between the
                    // old and new endpoints.
                    calendar.notifyCalendarChanged()
                }
            }
        }

        fun bind(calendarDay: CalendarDay) {
            day = calendarDay
            val date: java.time.LocalDate = calendarDay.date

            //Обнуление стилей перед присвоением их, для корректного отображения
            tvDay.text = null
            // Clears leftovers from whichever day this reused cell showed before.
            tvDay.background = null
            vBg.background = null

            when(day.position) {
                //Стилизация текстов данного контейнера начинается если position == DayPosition.MonthDate, в остальных случаях идет выделения "карантина"
                DayPosition.MonthDate -> {

                    tvDay.text = day.date.dayOfMonth.toString()
                    tvDay.setTextColor(activeDayTextColor)

                    when {

                        //ОБЩЕЕ УРАВНЕНИЕ ЕСЛИ startDATE и endDate выбраны и заданы
                        startDate != null && endDate != null && date > startDate && date < endDate -> {
                            // Only days strictly between the endpoints land here. This branch
                            // comes before the today branch, so today inside a range is styled as
                            // a range day.
                            tvDay.background = startEndDateTextBg
                            tvDay.setTextColor(white)
                            // weekStart holds the first day of the date's month and weekEnd the
                            // last, so the connector strip is capped at week and month edges.
                            val weekStart = date.withDayOfMonth(1)
                            val weekEnd = date.withDayOfMonth(date.lengthOfMonth())

                            when {
                                date.dayOfWeek == DayOfWeek.MONDAY
                                        && date != weekEnd -> {
                                    // A Monday gets the start cap unless it is also the last day
                                    // of the month.
                                    vBg.background = startDateVBg
                                }
                                date.dayOfWeek == DayOfWeek.SUNDAY && date !=  weekStart -> {
                                   // A Sunday gets the end cap unless it is also the first day of
                                   // the month.
                                   vBg.background = endDateVBg
                                }
                                date ==  weekStart && date.dayOfWeek != DayOfWeek.SUNDAY -> {
                                   vBg.background = startDateVBg
                                }
                                date ==  weekEnd && date.dayOfWeek != DayOfWeek.MONDAY -> {
                                   vBg.background = endDateVBg
                                }
                                // A Monday that is the last day of the month, or a Sunday that is
                                // the first, has no neighbour in its row. It returns with no
                                // strip, keeping the text styling.
                                date.dayOfWeek == DayOfWeek.MONDAY
                                        && date ==  weekEnd -> {// при условии если день начала и месяца и конца это один день, то не красим его
                                    return
                                }
                                date.dayOfWeek == DayOfWeek.SUNDAY
                                        && date ==  weekStart -> {// при условии если день начала и месяца и конца это один день, то не красим его
                                    return
                                }
                                else -> {
                                    // Middle days get a plain filled strip.
                                    vBg.setBackgroundColor(selectedRangeBg)
                                }
                            }
                        }

                        //Сегодняшний день, не закрашивается когда указано его нахождение на startDate или endDate
                        date == today && today != startDate && today != endDate -> {
                            // Today is marked only when it is neither an endpoint nor inside the
                            // range.
                            vBg.background = todayBg
                            tvDay.setTextColor(todayTextColor)
                        }

                        //Начальная дата диапазона
                        date == startDate -> {
                            tvDay.background = startEndDateTextBg
                            tvDay.setTextColor(white)

                            // The start shows the connector only when there is a different end
                            // day, so a single pick shows just the circle.
                            if (endDate != null && endDate != startDate) {
                              vBg.background = startDateVBg
                            }
                        }

                        //Конечная дата диапазона
                        date == endDate -> {
                            tvDay.background = startEndDateTextBg
                            tvDay.setTextColor(white)

                            if (endDate != null) {
                                vBg.background = endDateVBg
                            }
                        }

                    }
                }
                else -> {
                    //выделение карантинизированных дат
                    val startDate = startDate
                    // Local copies let the null checks smart-cast the shared fields.
                    val endDate = endDate
                    if (startDate != null) {
                        // Without an end there is no span to extend, so neighbouring-month cells
                        // stay blank.
                        endDate ?: return
                        when {
                            // Leading cells from the previous month turn white when the start is
                            // in their month but the end is not. The same applies when the end is
                            // in their month but the start is not.
                            day.position == DayPosition.InDate && startDate.monthValue == date.monthValue
                                    && endDate.monthValue != date.monthValue -> {
                                vBg.setBackgroundColor(white)
                            }
                            day.position == DayPosition.InDate && startDate.monthValue != date.monthValue
                                    && endDate.monthValue == date.monthValue -> {
                                vBg.setBackgroundColor(white)
                            }
                            // Neighbouring-month days strictly inside the range, in neither
                            // endpoint's month, are also filled white.
                            startDate < date && endDate > date
                                    && startDate.monthValue != date.monthValue
                                    && endDate.monthValue != date.monthValue -> {
                                vBg.setBackgroundColor(white)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

}
