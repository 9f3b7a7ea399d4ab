/*
 * Relays PatientModel values to current subscribers only; earlier values are not replayed.
 */
package ru.welratec.magerya.data.managers

import com.jakewharton.rxrelay2.PublishRelay
import ru.welratec.magerya.common.data.models.classes.PatientModel

class AnalysisManager {
    var patient = PublishRelay.create<PatientModel>()
}
