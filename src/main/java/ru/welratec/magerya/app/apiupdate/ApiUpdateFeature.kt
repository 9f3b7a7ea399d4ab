/*
 * An MVI feature that holds no behaviour yet. Its Wish, Effect and News types declare no
 * subclasses and its State holds no fields. Any wish would be wrapped in Execute, the actor emits
 * no effects, and the reducer hands the state back unchanged. The state therefore stays the
 * initial instance.
 */
package ru.welratec.magerya.app.apiupdate

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature

class ApiUpdateFeature : BaseFeature<
        ApiUpdateFeature.Wish,
        ApiUpdateFeature.Action,
        ApiUpdateFeature.Effect,
        ApiUpdateFeature.State,
        ApiUpdateFeature.News
        >(
    initialState = State(),
    wishToAction = Action::Execute,
    actor = ActorImpl(),
    reducer = ReducerImpl(),
) {

    class ActorImpl : (State, Action) -> Observable<out Effect> {
        /**
         * Returns an observable that completes at once without emitting. The scheduler calls
         * therefore have nothing to deliver.
         */
        override fun invoke(state: State, action: Action): Observable<Effect> =
            Observable.empty<Effect>()
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State =
            state
    }

    sealed class Wish

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect

    sealed class News

    class State
}
