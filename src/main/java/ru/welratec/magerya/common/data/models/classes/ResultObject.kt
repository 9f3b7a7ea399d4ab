package ru.welratec.magerya.common.data.models.classes

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ResultObject<T : Any> {

    /**
     * PublishSubject replays nothing, so a result sent before anyone subscribes is lost. Results
     * may come from several threads at once, so it is serialized.
     */
    private val resultSubject: Subject<ReturnResult<T>> = PublishSubject.create<ReturnResult<T>>().toSerialized()

    fun resultObservable(requestCode: String): Observable<ReturnResult<T>> {
        // Each subscriber gets only results whose requestCode equals its own.
        return resultSubject.filter { it.requestCode == requestCode }
    }

    fun sendResult(result: ReturnResult<T>) {
        resultSubject.onNext(result)
    }
}
