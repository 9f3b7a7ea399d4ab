/*
 * Names each field used in ward creation, from the first and last name through the passport ones.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation

/**
 * Типы всех полей.
 */
enum class WardCreationFieldTypes {
    FIRST_NAME,
    LAST_NAME,
    BIRTH,
    BIRTH_CERT_NUMBER,
    PASS_SERIES,
    PASS_NUMBER,
    PASS_GIVE,
    PASS_GIVE_CODE,
    PASS_GIVE_DATE,
}
