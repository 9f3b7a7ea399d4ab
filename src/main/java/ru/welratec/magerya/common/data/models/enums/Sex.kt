/*
 * Holds two Parcelable sex constants, female and male, with no other fields.
 */
package ru.welratec.magerya.common.data.models.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class Sex : Parcelable {

    FEMALE, MALE;

}
