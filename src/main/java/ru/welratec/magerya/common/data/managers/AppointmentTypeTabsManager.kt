/*
 * Holds one PublishSubject channel, childrenChanges. Boolean values pushed into its observer reach
 * only current subscribers of its observable, with no replay for late ones.
 */
package ru.welratec.magerya.common.data.managers

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

class AppointmentTypeTabsManager {

    val childrenChanges = Provider<Boolean>()

    class Provider<T> {

        private val subject = PublishSubject.create<T>()

        val observable: Observable<T> get() = subject

        val observer: Observer<T> get() = subject

    }
}
