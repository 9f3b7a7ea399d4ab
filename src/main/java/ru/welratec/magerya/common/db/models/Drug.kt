package ru.welratec.magerya.common.db.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

@Entity(tableName = "drug")
data class Drug(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "drugId") val id: Int,

        val name: String,
        val form: Int,
        val dose: Int,
        val amount: Int,
        val frequency: Int, // 1: every `interval` days, 2: on selected weekdays, otherwise daily
        val interval: Int?,
        val weekdays: Int?,

        val unit: Int,
        val receptionConditions: Int,

        val reminder: Int, //0: no reminder, 1: one hour before, 2: 30 minutes before
        val startDate: LocalDate = LocalDate(),
        val duration: Int?): Parcelable {

    /**
     * Reads mirror writeToParcel exactly. Each nullable int comes after a flag, where 0 means
     * null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readSerializable() as LocalDate,
        if (parcel.readInt() == 0) null else parcel.readInt()) {
    }

    /**
     * A dose of 0 or less leaves the name alone; "N" with dose 5 and unit "mg" gives "N 5mg".
     */
    fun getFullName(unit: String) = if (dose > 0) "$name ${dose}${unit}" else name

    /**
     * Returns the first time not yet taken on the first dose day on or after today (today's times
     * while not more than a minute past). Returns null when there are no times, no dose day, or
     * the course has ended.
     */
    fun calculateNextTime(time: List<LocalTime>, receptions: List<LocalDateTime>?): DateTime? {
        if (time.isEmpty()) return null

        val d = LocalDate()
        val now = LocalDateTime()
        val timeSorted = time.sorted()

        // A dose day is on or after the start date: every `interval` days from it for frequency 1
        // (which requires a non-null interval), a day of the weekday mask (bit 0 for Monday, as
        // the add screen stores it) for frequency 2, otherwise every day.
        fun isDoseDay(day: LocalDate) = day >= startDate && when (frequency) {
            1 -> Days.daysBetween(startDate, day).days % interval!! == 0
            2 -> weekdays!! and (1 shl (day.dayOfWeek - 1)) != 0
            else -> true
        }

        // Two intervals, or two weeks, from the first day hold two dose days, so a day whose times
        // all have a reception recorded at exactly that time moves on to the next. A mask of 0
        // finds nothing and gives null.
        val firstDay = if (startDate > d) startDate else d
        val nextDate = (0 until if (frequency == 1) 2 * interval!! else 14).map { firstDay.plusDays(it) }
                .filter { isDoseDay(it) }
                .flatMap { day -> timeSorted.map { day.toLocalDateTime(it) } }
                .find { it.plusMinutes(1) >= now && receptions?.contains(it) != true }

        // The end is exclusive: with a duration of 3, the last allowed day is startDate+2. A null
        // duration means there is no end.
        return if (nextDate != null && (duration == null || (nextDate.toLocalDate() < startDate.plusDays(duration)))) {
            nextDate.toDateTime()
        } else {
            null
        }
    }

    /**
     * Reminder 1 moves 09:00 to 08:00, and reminder 2 moves it to 08:30. Any other value leaves
     * the time unchanged.
     */
    fun calculateNextAlarmTime(dateTime: DateTime): DateTime {
        return when(reminder) {
            1 -> dateTime.minusHours(1)
            2 -> dateTime.minusMinutes(30)
            else -> dateTime
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(form)
        parcel.writeInt(dose)
        parcel.writeInt(amount)
        parcel.writeInt(frequency)
        // Writes a 0 for null, or a 1 followed by the value; the constructor reads the same
        // layout.
        if (interval == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(interval)
        }
        if (weekdays == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(weekdays)
        }
        parcel.writeInt(unit)
        parcel.writeInt(receptionConditions)
        parcel.writeInt(reminder)
        parcel.writeSerializable(startDate)
        if (duration == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Drug> {
        override fun createFromParcel(parcel: Parcel): Drug {
            return Drug(parcel)
        }

        override fun newArray(size: Int): Array<Drug?> {
            return arrayOfNulls(size)
        }
    }

}
