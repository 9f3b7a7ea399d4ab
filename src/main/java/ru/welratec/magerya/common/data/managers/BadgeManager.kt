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

        // Emits the sum of counter over the list: counters 2 and 3 give 5, and an empty list gives
        // 0.
        fun getObservable(): Observable<Int> = subject.map {
            var count = 0
            it.forEach { count += it.counter }
            count
        }

        fun getObserver(): Observer<List<ChatModel>> = subject

    }

    class AnalysisProvider{

        private val subject = PublishSubject.create<Int>()

        fun getObservable(): Observable<Int> = subject

        fun getObserver(): Observer<Int> = subject

    }
}
