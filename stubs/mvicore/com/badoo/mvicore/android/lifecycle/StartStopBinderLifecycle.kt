// Stand-in for MVICore's android StartStopBinderLifecycle
// (com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle): turns an androidx Lifecycle into
// binder events, BEGIN on start and END on stop, and completes when the lifecycle is destroyed.
package com.badoo.mvicore.android.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.badoo.binder.lifecycle.Lifecycle as BinderLifecycle
import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject

class StartStopBinderLifecycle(
    private val androidLifecycle: Lifecycle
) : BinderLifecycle {

    private val events = BehaviorSubject.create<BinderLifecycle.Event>()

    init {
        androidLifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> events.onNext(BinderLifecycle.Event.BEGIN)
                Lifecycle.Event.ON_STOP -> events.onNext(BinderLifecycle.Event.END)
                Lifecycle.Event.ON_DESTROY -> events.onComplete()
                else -> Unit
            }
        })
    }

    override fun subscribe(observer: Observer<in BinderLifecycle.Event>) {
        events.subscribe(observer)
    }
}
