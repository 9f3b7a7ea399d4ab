// Stand-in for MVICore's feature elements (com.badoo.mvicore.element): the function types a
// feature is built from, as the app implements them with `override fun invoke`.
package com.badoo.mvicore.element

import io.reactivex.Observable

typealias Actor<State, Action, Effect> = (State, Action) -> Observable<out Effect>

typealias Bootstrapper<Action> = () -> Observable<Action>

typealias NewsPublisher<Action, Effect, State, News> = (Action, Effect, State) -> News?

typealias PostProcessor<Action, Effect, State> = (Action, Effect, State) -> Action?

typealias Reducer<State, Effect> = (State, Effect) -> State
