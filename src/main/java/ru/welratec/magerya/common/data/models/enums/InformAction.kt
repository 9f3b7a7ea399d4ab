/*
 * Holds two Parcelable action constants, primary action and dismiss, which can travel through
 * Android bundles.
 */
package ru.welratec.magerya.common.data.models.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class InformAction : Parcelable {

    PRIMARY_ACTION,

    DISMISS;
}
