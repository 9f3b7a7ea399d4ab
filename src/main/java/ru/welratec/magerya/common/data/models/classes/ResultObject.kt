package ru.welratec.magerya.common.data.models.classes

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ResultObject<T : Any> {

    /**
     * PublishSubject replays nothing, so a result sent before anyone subscribes is lost.
     */
    private val resultSubject: PublishSubject<ReturnResult<T>> = PublishSubject.create()

    fun resultObservable(requestCode: String): Observable<ReturnResult<T>> {
        // Each subscriber gets only results whose requestCode equals its own.
        return resultSubject.filter { it.requestCode == requestCode }
    }

    fun sendResult(result: ReturnResult<T>) {
        resultSubject.onNext(result)
    }
}
