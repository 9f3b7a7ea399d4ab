package ru.welratec.magerya.common.data.managers

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel

class AppointmentTabsManager {

    val actualAppointmentsChanges = Provider<List<ActualAppointmentModel>>()
    val archiveAppointmentsChanges = Provider<List<ArchiveAppointmentModel>>()

    val dataChanges = Provider<Unit>()

    /**
     * One PublishSubject is both input and output: whatever goes to observer reaches current
     * observable subscribers only, with no replay.
     */
    class Provider<T> {

        private val subject = PublishSubject.create<T>()

        val observable: Observable<T> get() = subject

        val observer: Observer<T> get() = subject

    }
}
