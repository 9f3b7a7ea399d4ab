package ru.welratec.magerya.common.data.models.enums

/**
 * Outcome of an appointment pre-check. Every constant except SUCCESS and UNDEFINED names a failure
 * reason.
 */
enum class AppointmentCheck {

    SUCCESS,

    /**
     * Клиент уже имеет активную запись
     */
    FAIL_ALREADY_ACTIVE_APPOINTMENT,

    /**
     * Требуется сдать анализы
     */
    FAIL_ANALYSES_REQUIRED,

    /**
     * Некорректный представитель пациента
     */
    FAIL_INCORRECT_REPRESENTATIVE,

    UNDEFINED
}
