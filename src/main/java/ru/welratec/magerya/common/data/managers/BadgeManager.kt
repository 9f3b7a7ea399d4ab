/*
 * Relays badge counts through two PublishSubject channels. Chat lists pushed in come out as one
 * summed counter, while analysis counts pass through unchanged.
 */
package ru.welratec.magerya.common.data.managers

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import ru.welratec.magerya.common.data.models.classes.ChatModel

class BadgeManager {

    val chatChanges = ChatProvider()
    val analysisChanges = AnalysisProvider()

    class ChatProvider{

        private val subject = PublishSubject.create<List<ChatModel>>()

        // Each list sums the counter of every ChatModel, so counters 2, 0 and 3 give 5, and an
        // empty list gives 0. A new mapped Observable is built on each get.
        val observable: Observable<Int> get() = subject.map {
            var count = 0
            it.forEach { count += it.counter }
            count
        }

        val observer: Observer<List<ChatModel>> get() = subject

    }

    class AnalysisProvider{

        private val subject = PublishSubject.create<Int>()

        val observable: Observable<Int> get() = subject

        val observer: Observer<Int> get() = subject

    }
}
