/*
 * Holds one doctor's profile as a parcelable value. Every field has a default, so an instance can
 * be built from partial data.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DoctorModel(
    val id: Long = 0,
    val avatar: String? = null,
    val image: String? = null,
    val firstName: String = "",
    val lastName: String = "",
    val patronymic: String? = null,
    val specialty: String? = null,
    val qualificationCategory: String? = null,
    val experienceVerbose: String? = null,
    val performSecondOpinion: Boolean = false,
) : Parcelable {

    /**
     * Joins last, first and patronymic names with spaces, and trim drops the trailing space left
     * by a null patronymic: "B", "A", null gives "B A".
     */
    val fullName: String
        get() = "$lastName $firstName ${patronymic ?: ""}".trim()

}
