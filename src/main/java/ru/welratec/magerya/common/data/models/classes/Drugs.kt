/*
 * Sorts drug entries into actual, taken and inactive lists, parcelable as one object, with a
 * lookup by drug id across all three.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import ru.welratec.magerya.common.db.models.DrugWithReceptionTime

@Parcelize
data class Drugs(
    val actual: List<DrugWithReceptionTime>,
    val taken: List<DrugWithReceptionTime>,
    val inactive: List<DrugWithReceptionTime>
) : Parcelable {
    /**
     * Searches actual, then taken, then inactive; the first match wins if an id appears in several
     * lists, and null means no match.
     */
    fun findById(id: Int): DrugWithReceptionTime? {
        return actual.find { it.drug.id == id }
            ?: taken.find { it.drug.id == id }
            ?: inactive.find { it.drug.id == id }
    }
}
