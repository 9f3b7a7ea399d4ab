/*
 * Classifies a patient's drugs against the calendar. sortDrugs splits them for today into
 * inactive, actual and taken lists, and getCurrentWeekStatus gives one status per day of the
 * current Monday-to-Sunday week. Both decide whether a drug is due on a date by the same start,
 * duration and frequency test, then compare recorded reception times with the drug's notification
 * times. Each call reads the current clock, so results change with the time of day.
 */
package ru.welratec.magerya.common.util

import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import ru.welratec.magerya.common.data.models.classes.Drugs
import ru.welratec.magerya.common.db.models.DrugWithReceptionTime

internal object HealthHelper {

    fun sortDrugs(drugs: List<DrugWithReceptionTime>): Drugs {
        val today = LocalDate()

        val currentDayDrugs = mutableListOf<DrugWithReceptionTime>()
        val missDrugs = mutableListOf<DrugWithReceptionTime>()

        // Фильтруем лекарства на основе их статуса.
        drugs.forEach {
            val drug = it.drug
            val startDateBefore = drug.startDate <= today
            // The course ends on startDate plus duration, so with duration 10 from January 1 the
            // last due day is January 10; a null duration never ends.
            val endDateAfter = drug.duration?.let { duration ->
                drug.startDate.plusDays(duration) <= today
            } ?: false
            val currentDay = when (drug.frequency) {
                1 -> {
                    val days = Days.daysBetween(drug.startDate, today).days
                    // Frequency 1 repeats every interval days from the start: start January 1,
                    // interval 3 and today January 7 give 6 days, 6 % 3 == 0, so the drug is due.
                    days % drug.interval!! == 0
                }

                // Frequency 2 reads weekdays as a bit mask with Monday in bit 0: mask 5 on a
                // Wednesday (dayOfWeek 3) is shifted by 2 to leave 1, so the drug is due.
                2 -> (drug.weekdays!! shr (today.dayOfWeek - 1) and 1) == 1
                else -> true
            }

            if (startDateBefore && !endDateAfter && currentDay) {
                currentDayDrugs.add(it)
            } else {
                missDrugs.add(it)
            }
        }

        // Разделяем лекарства на выполненные и активные.
        val dateNow = LocalDateTime()
        val dayStart = today.toLocalDateTime(LocalTime(0, 0))
        currentDayDrugs.partition {
            if (it.time.isEmpty()) {
                // Без времени приёма достаточно любого приёма за сегодня
                it.receptions.any { reception -> reception.date.toLocalDate() == today }
            } else {
                val notificationTimes = it.time
                    .map { it.time }
                    .sorted()

                // Only receptions from midnight up to the last notification time today are
                // compared, and a match needs exactly the same time.
                val mostLastReceptionTime = today.toLocalDateTime(notificationTimes.last())
                val receptions = it.receptions
                    .map { it.date }
                    .filter { reception ->
                        reception >= dayStart && reception <= mostLastReceptionTime
                    }
                // A time stays upcoming until one minute after it: 08:00 is upcoming at 08:00:59
                // and past from 08:01.
                val fullTimeList = notificationTimes
                    .filter { time -> today.toLocalDateTime(time).plusMinutes(1) > dateNow }

                val receptionToday = fullTimeList.filter { time ->
                    receptions.any { reception -> reception == today.toLocalDateTime(time) }
                }
                // Counts as taken when exactly one upcoming time already has a matching reception.
                val hasReceptionToday = receptionToday.size == 1 && fullTimeList.isNotEmpty()

                val pastTimeList = notificationTimes
                    .filter { time -> today.toLocalDateTime(time).plusMinutes(1) <= dateNow }
                val pastReceptionList = pastTimeList.filter { time ->
                    receptions.any { reception -> reception == today.toLocalDateTime(time) }
                }

                // True when no time has passed yet or at least one past time was matched; with
                // times 08:00 and 20:00 at 21:00, a reception at 08:00 makes the drug taken, and
                // none leaves it actual.
                val hasActiveWithoutSkip =
                    (pastReceptionList.isEmpty() && pastTimeList.isEmpty()) || pastReceptionList.isNotEmpty()

                (hasActiveWithoutSkip && hasReceptionToday) ||
                        hasReceptionToday ||
                        (hasActiveWithoutSkip && fullTimeList.isEmpty())
            }
        }.let {
            // The predicate's true side (first) becomes taken and its false side (second) becomes
            // actual.
            return Drugs(
                actual = it.second,
                taken = it.first,
                inactive = missDrugs
            )
        }
    }

    /**
     * An empty drug list gives EMPTY for every day, and today's EMPTY or MISSING is shown as
     * TODAY.
     */
    fun getCurrentWeekStatus(drugs: List<DrugWithReceptionTime>): List<DrugDayStatus> {
        val now = LocalDate.now()
        val firstDayOfWeek = now.withDayOfWeek(1)

        return (0..6).map {

            val date = firstDayOfWeek.plusDays(it)
            if (date > now) {
                DrugDayStatus.EMPTY
            } else {
                // For past days and today the highest status over all drugs wins, by the order in
                // which DrugDayStatus compares.
                drugs
                    .map { drug ->
                        getDailyStatus(drug, date)
                    }
                    .maxOrNull()
                    ?: DrugDayStatus.EMPTY
            }.let { status ->
                if (date == now && (status == DrugDayStatus.MISSING || status == DrugDayStatus.EMPTY)) {
                    DrugDayStatus.TODAY
                } else {
                    status
                }
            }
        }
    }

    private fun getDailyStatus(
        drug: DrugWithReceptionTime,
        currentDay: LocalDate
    ): DrugDayStatus {
        val startDateBefore = drug.drug.startDate <= currentDay
        val endDateAfter = drug.drug.duration?.let {
            drug.drug.startDate.plusDays(it) <= currentDay
        } ?: false
        val dayOfWeek = when (drug.drug.frequency) {
            1 -> {
                val days = Days.daysBetween(drug.drug.startDate, currentDay).days
                days % drug.drug.interval!! == 0
            }

            2 -> (drug.drug.weekdays!! shr (currentDay.dayOfWeek - 1) and 1) == 1

            else -> true
        }
        return when {
            !startDateBefore || endDateAfter || !dayOfWeek -> DrugDayStatus.EMPTY
            // The window includes both midnights, but the per-time check below still needs the
            // reception's date to equal currentDay; without any reception that day a due drug is
            // MISSING.
            drug.receptions.any { it.date >= currentDay.toLocalDateTime(LocalTime.MIDNIGHT) && it.date <= currentDay.plusDays(1).toLocalDateTime(LocalTime.MIDNIGHT) } -> {
                val times = drug.time.map { it.time }
                // A time counts as done if a reception on that day matches its time of day. A
                // drug with no times is DONE.
                if (times.all { time ->
                        drug.receptions.any { it.date.toLocalDate() == currentDay && it.date.toLocalTime() == time }
                    }) DrugDayStatus.DONE else DrugDayStatus.MISSING
            }

            else -> DrugDayStatus.MISSING
        }
    }

}
