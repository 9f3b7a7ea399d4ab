/*
 * Enumerates the patient registration fields: name parts, birth, email, sex.
 */
package ru.welratec.magerya.app.patientregister

enum class PatientRegisterFieldTypes {
    FIRST_NAME, LAST_NAME, PATRONYMIC, BIRTH, EMAIL, SEX
}
