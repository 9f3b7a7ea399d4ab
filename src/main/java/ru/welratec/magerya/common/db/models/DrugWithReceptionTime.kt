/*
 * Joins a Drug row with its daily slot times and past receptions through drugId, and derives
 * receptions and next dose times from them. createClosestReception builds an unsaved Reception for
 * today's nearest slot, while the other methods pass slot times and reception dates to
 * Drug.calculateNextTime.
 */
package ru.welratec.magerya.common.db.models

import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Relation

import kotlinx.parcelize.Parcelize

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

@Parcelize
data class DrugWithReceptionTime(
    @Embedded val drug: Drug,
    @Relation(parentColumn = "drugId", entityColumn = "drugId")
    val time: List<ReceptionTime>,
    @Relation(parentColumn = "drugId", entityColumn = "drugId")
    val receptions: List<Reception>
) : Parcelable {

    /**
     * Id 0 lets Room generate the key on insert. Example: with slots 08:00 and 20:00, at 08:00:30
     * this gives today 08:00, and at 12:00 it gives today 20:00.
     */
    fun createClosestReception(): Reception? {
        val now = LocalTime()
        if (time.isEmpty()) return Reception(
            0,
            drug.id,
            LocalDateTime()
        )

        // Earliest time today that is not more than a minute in the past
        val closestTime = time
            .map { it.time }
            .filter { it.plusMinutes(1) >= now }
            .sorted()
            .firstOrNull()


        if (closestTime != null) {
            return Reception(
                0,
                drug.id,
                LocalDate().toLocalDateTime(closestTime)
            )
        }

        val lastTime = time
            .map { it.time }
            .sortedDescending()
            .first()
        // Null is reached only when adding a minute wraps past midnight: a slot at 23:59:50,
        // checked at 23:59:45, becomes 00:00:50 and is filtered out.
        if (lastTime <= now) {
            return Reception(
                0,
                drug.id,
                LocalDate().toLocalDateTime(lastTime)
            )
        }

        return null
    }

    fun calculateNextTime(currentReception: Reception? = null): DateTime? {
        if (time.isEmpty()) return null

        // Adds the candidate to a copy, so the stored receptions stay unchanged.
        val sortedReceptions = currentReception?.let { rec ->
            receptions.toMutableList().apply { this.add(rec) }
        } ?: receptions

        return drug.calculateNextTime(
            time.map { it.time },
            sortedReceptions.map { it.date }
        )
    }

    fun getDisplayTime(): DateTime? {
        if (time.isEmpty()) return null
        // Falls back to the first listed slot today, which is not necessarily the earliest slot.
        return drug.calculateNextTime(
            time.map { it.time },
            receptions.map { it.date }
        ) ?: time[0].time.toDateTimeToday()
    }
}
