/*
 * Declares two doctor filter kinds, listed in declaration order.
 */
package ru.welratec.magerya.app.bottomsheetdoctor

enum class DoctorFilterTypes{
    DEFAULT,
    ANALYSIS
}
