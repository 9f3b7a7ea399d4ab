/*
 * Functional interface, so a lambda can supply the isOpenedFromTab answer.
 */
package ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow

fun interface TabInfoProvider {
    fun isOpenedFromTab(): Boolean
}
