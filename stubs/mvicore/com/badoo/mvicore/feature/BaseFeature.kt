// Stand-in for MVICore's feature base (com.badoo.mvicore.feature), the part the core library's
// BaseFeature sits on: a wish becomes an action; the actor turns the action and the current state
// into effects; each effect goes through the reducer and the new state is published; then the
// news publisher may publish news and the post-processor may start a follow-up action.
// The bootstrapper's actions start when the feature is created.
package com.badoo.mvicore.feature

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

interface Feature<Wish : Any, State : Any, News : Any> : Consumer<Wish>, ObservableSource<State>, Disposable {

    val state: State

    val news: ObservableSource<News>
}

open class BaseFeature<Wish : Any, Action : Any, Effect : Any, State : Any, News : Any>(
    initialState: State,
    bootstrapper: (() -> Observable<out Action>)? = null,
    private val wishToAction: (Wish) -> Action,
    private val actor: (State, Action) -> Observable<out Effect>,
    private val reducer: (State, Effect) -> State,
    private val postProcessor: ((Action, Effect, State) -> Action?)? = null,
    private val newsPublisher: ((Action, Effect, State) -> News?)? = null
) : Feature<Wish, State, News> {

    private val actions = PublishSubject.create<Action>().toSerialized()
    private val states = BehaviorSubject.createDefault(initialState)
    private val newsSubject = PublishSubject.create<News>()
    private val disposables = CompositeDisposable()

    override val state: State
        get() = states.value!!

    override val news: ObservableSource<News>
        get() = newsSubject

    init {
        disposables.add(
            actions
                .flatMap { action -> actor(state, action).map { effect -> action to effect } }
                .subscribe { (action, effect) -> onEffect(action, effect) }
        )
        bootstrapper?.let { disposables.add(it.invoke().subscribe { action -> actions.onNext(action) }) }
    }

    override fun accept(wish: Wish) {
        actions.onNext(wishToAction(wish))
    }

    override fun subscribe(observer: Observer<in State>) {
        states.subscribe(observer)
    }

    private fun onEffect(action: Action, effect: Effect) {
        if (disposables.isDisposed) return
        val newState = reducer(state, effect)
        states.onNext(newState)
        newsPublisher?.invoke(action, effect, newState)?.let { newsSubject.onNext(it) }
        postProcessor?.invoke(action, effect, newState)?.let { actions.onNext(it) }
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean = disposables.isDisposed
}
