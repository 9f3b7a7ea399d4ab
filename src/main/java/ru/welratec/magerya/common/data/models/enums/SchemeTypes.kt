package ru.welratec.magerya.common.data.models.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * value numbers start at 1 and follow the numbered comments, not ordinal:
 * APPOINTMENT_WITH_TWO_VISITS has value 1 but ordinal 0. Reordering the constants keeps value.
 */
@Parcelize
enum class SchemeTypes(val value: Int) : Parcelable {

    // 1. Запись на прием с двумя приемами
    APPOINTMENT_WITH_TWO_VISITS(1),

    // 2. Обычный прием к доктору (обычная запись к доктору в клинике)
    APPOINTMENT_AT_CLINIC_ONLY(2),

    // 3. Упрощенная запись на прием к доктору в клинике
    APPOINTMENT_AT_CLINIC_SIMPLIFIED(3),

    // 4. Запись к психологу
    APPOINTMENT_PSYCHOLOGIST(4),

    // 5. Запись на прием с одним приемом
    APPOINTMENT_WITH_ONE_VISIT(5),

    // 6. Оформление письменного ответа
    APPOINTMENT_WRITTEN(6);
}
