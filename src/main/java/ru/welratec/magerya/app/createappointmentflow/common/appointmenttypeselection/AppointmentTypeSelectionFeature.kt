/*
 * Drives a screen where the user picks one appointment type from the list passed in at creation,
 * built on MVICore through BaseFeature. Each wish is wrapped unchanged in Action.Execute. The
 * actor turns each action into an effect on the IO scheduler and delivers it on the main thread.
 * Only checking an item changes state, by storing its id; the other wishes send a coordinator
 * event and leave state as it is. Confirming reads the stored id, so a CheckItem must come before
 * ClickAction for a selection to be sent.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection

import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.Bootstrapper
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.PostProcessor
import com.badoo.mvicore.element.Reducer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel

class AppointmentTypeSelectionFeature(
    coordinatorRouter: CoordinatorRouter,
    param: AppointmentTypeSelectionView.Param
) : BaseFeature<AppointmentTypeSelectionFeature.Wish, AppointmentTypeSelectionFeature.Action,
        AppointmentTypeSelectionFeature.Effect, AppointmentTypeSelectionFeature.State,
        AppointmentTypeSelectionFeature.News>(
    State(data = param.types),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish -> Action.Execute(wish) },
    ActorImpl(coordinatorRouter),
    ReducerImpl(),
    PostProcessorImpl(),
    NewsPublisherImpl()
) {

    // Holds the offered types and the last checked id; checkedId stays null until an ItemChecked
    // effect is reduced.
    data class State(
        val data: List<AppointmentServiceModel>? = null,
        val checkedId: String? = null
    )

    sealed class Wish {
        data class CheckItem(val id: String) : Wish()
        data object BackToPatientSelection : Wish()
        data object ClickAction : Wish()
        data object Close : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        data class ItemChecked(val id: String) : Effect()
        data object EventSend : Effect()
    }

    sealed class News

    // Navigation events handed to the coordinator router; sending them never changes State.
    sealed class Events : CoordinatorEvent() {
        data object BackToPatientSelection : Events()
        data class AppointmentTypeSelected(val type: AppointmentServiceModel) : Events()
        data object Close : Events()
    }

    // BOOTSTRAPPER
    class BootstrapperImpl : Bootstrapper<Action> {
        /**
         * Merging an empty list gives an Observable that completes at once, so the feature starts
         * with no action.
         */
        override fun invoke(): Observable<Action> = Observable.merge(listOf())
    }

    // ACTOR
    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter
    ) : Actor<State, Action, Effect> {
        /**
         * The state passed in is the one current when the action arrives, so ClickAction sees the
         * checkedId reduced from earlier CheckItem wishes.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> =
            when (action) {
                is Action.Execute -> when (val wish = action.wish) {
                    is Wish.CheckItem -> Observable
                        .fromCallable { Effect.ItemChecked(wish.id) as Effect }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    Wish.BackToPatientSelection -> Observable
                        .fromCallable {
                            // The event is sent inside fromCallable, so it runs on the IO
                            // scheduler only once the actor's Observable is subscribed, before
                            // EventSend reaches the reducer.
                            coordinatorRouter.sendEvent(Events.BackToPatientSelection)
                            Effect.EventSend as Effect
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    Wish.Close -> Observable
                        .fromCallable {
                            coordinatorRouter.sendEvent(Events.Close)
                            Effect.EventSend as Effect
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    Wish.ClickAction -> Observable
                        .fromCallable {
                            // Picks the first model whose type equals checkedId; with checkedId
                            // "x" and types "y", "x", the second model is sent. If data is null,
                            // nothing was checked, or no type matches, no event is sent but
                            // EventSend is still emitted.
                            state
                                .data
                                ?.firstOrNull { t -> t.type == state.checkedId }
                                ?.let { m -> coordinatorRouter.sendEvent(Events.AppointmentTypeSelected(m)) }

                            Effect.EventSend
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
    }

    // REDUCER
    class ReducerImpl : Reducer<State, Effect> {
        /**
         * Only ItemChecked changes state; checking the same id twice yields an equal state.
         */
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                is Effect.EventSend -> state
                is Effect.ItemChecked -> state.copy(checkedId = effect.id)
            }
    }

    // NEWS PUBLISHER
    class NewsPublisherImpl : NewsPublisher<Action, Effect, State, News> {
        /**
         * Returns null for every input, so the feature publishes no news.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }

    // POST PROCESSOR
    class PostProcessorImpl : PostProcessor<Action, Effect, State> {
        /**
         * Returns null for every input, so no follow-up action is queued after any effect.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }
}
