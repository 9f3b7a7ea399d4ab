/*
 * Drives the bottom-navigation host: it keeps chat and analysis badge counts and opens login, drug
 * onboarding or the review dialog when the user's profile state calls for it. On start the
 * bootstrapper emits four one-shot actions and merges in badge-manager and socket chat-room
 * streams. The actor turns each action into effects, sending coordinator events as side effects.
 * The reducer stores only the badge counts, and the post-processor pushes fetched chats and
 * analysis stats into the same badge-manager holders the bootstrapper reads from. EventBus
 * registration in init is undone only in close, so close must be called.
 */
package ru.welratec.magerya.app.bottomnavhost

import android.content.Context
import android.util.Log

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import ru.mellevia.core.eventbus.InvalidTokenEvent
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AnalysisInteractor
import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.managers.BadgeManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisStatsModel
import ru.welratec.magerya.data.managers.SocketInfoManager

/**
 * Only coordinatorRouter, userManager and eventBus are kept as properties; the other dependencies
 * are handed straight to the bootstrapper, actor, post-processor and news publisher built in the
 * superclass call.
 */
class BottomNavHostFeature(
        private val coordinatorRouter: CoordinatorRouter,
        private val userManager: UserManager,
        badgeManager: BadgeManager,
        socketInfoManager: SocketInfoManager,
        chatInteractor: ChatInteractor,
        analysisInteractor: AnalysisInteractor,
        context: Context,
        private val eventBus: EventBus,
) : BaseFeature<BottomNavHostFeature.Wish, BottomNavHostFeature.Action, BottomNavHostFeature.Effect, BottomNavHostFeature.State, BottomNavHostFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(badgeManager, socketInfoManager),
        wishToAction = { Action.Execute(it) },
        actor = ActorImpl(coordinatorRouter, userManager, chatInteractor, analysisInteractor),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(badgeManager),
        newsPublisher = NewsPublisherImpl(context)
) {

    // The one outside request, which wishToAction wraps in Action.Execute before it reaches the
    // actor.
    sealed class Wish {
        object OpenLogin : Wish()
    }

    sealed class Action {

        /**
         * These four come from the bootstrapper; UpdateChats also fires on every chat-room message
         * from the socket.
         */
        object UpdateAnalysis : Action()
        object UpdateChats : Action()
        object CheckDrugOnboarding : Action()
        object CheckReview : Action()

        data class Execute(val wish: Wish) : Action()
        data class UpdateChatBadge(val count: Int) : Action()
        data class UpdateAnalysisBadge(val count: Int) : Action()
    }

    // Both counts stay 0 until the first badge action arrives from the badge manager.
    data class State(
            val chatBadgeCount: Int = 0,
            val analysisBadgeCount: Int = 0,
    )

    // EventSend carries no data and leaves state as it is; actions use it when their work happened
    // as a side effect or was skipped.
    sealed class Effect {

        data class ChatsUpdated(val chats: List<ChatModel>) : Effect()
        data class AnalysisUpdated(val analysis: AnalysisStatsModel) : Effect()

        object EventSend : Effect()

        data class ChatBadgeUpdated(val count: Int) : Effect()
        data class AnalysisBadgeUpdated(val count: Int) : Effect()
    }

    sealed class News {

        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Sent through coordinatorRouter rather than published as News.
    sealed class Events : CoordinatorEvent() {

        object OpenLogin : Events()
        object OpenDrugOnboarding : Events()
        object OpenReviewDialog : Events()
    }

    init {
        eventBus.register(this)
        // Queued at construction, so a user with no profile is routed to login as soon as the host
        // is created.
        accept(Wish.OpenLogin)
    }

    // Subscribes with EventBus's default mode, so this runs on the thread that posted the token
    // event, whether or not a profile exists.
    @Subscribe
    fun onEvent(event: InvalidTokenEvent) {
        coordinatorRouter.sendEvent(Events.OpenLogin)
    }

    override fun close() {
        // Unregistering before the base close stops token events from reaching a closed feature.
        eventBus.unregister(this)
        super.close()
    }

    class BootstrapperImpl(
            private val badgeManager: BadgeManager,
            private val socketInfoManager: SocketInfoManager,
    ) : () -> Observable<Action> {

        override fun invoke(): Observable<Action> {
            // Declared as Observable<out Action> so the mapped badge streams and the plain just()
            // sources fit one list; merge subscribes to all of them and emits in arrival order.
            val list = listOf<Observable<out Action>>(
                    Observable.just(Action.UpdateAnalysis),
                    Observable.just(Action.UpdateChats),
                    Observable.just(Action.CheckReview),
                    Observable.just(Action.CheckDrugOnboarding),

                    badgeManager.chatChanges.observable.map { Action.UpdateChatBadge(it) },
                    badgeManager.analysisChanges.observable.map { Action.UpdateAnalysisBadge(it) },
                    socketInfoManager.getChatRoomUpdatedMessagesObservable().map { Action.UpdateChats },
            )

            return Observable.merge(list).observeOnMainThread()
        }
    }

    class ActorImpl(
            private val coordinatorRouter: CoordinatorRouter,
            private val userManager: UserManager,
            private val chatInteractor: ChatInteractor,
            private val analysisInteractor: AnalysisInteractor,
    ) : (State, Action) -> Observable<Effect> {

        override fun invoke(state: State, action: Action): Observable<Effect> = when (action) {

            is Action.Execute -> when (action.wish) {
                Wish.OpenLogin -> {
                    Log.e("TAG", "invoke: ")
                    // No subscribeOn here, so the profile lookup runs on the thread that
                    // subscribes to the actor's result.
                    Observable
                            .fromCallable<Effect> {
                                when (userManager.getProfile()) {
                                    null -> {
                                        coordinatorRouter.sendEvent(Events.OpenLogin)
                                        Effect.EventSend
                                    }
                                    else -> Effect.EventSend
                                }
                            }
                            .observeOnMainThread()
                }
            }

            is Action.UpdateAnalysis -> when (userManager.getProfile()) {
                // With no profile the action produces no effect at all, so state and badges stay
                // unchanged.
                null -> Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                else -> analysisInteractor.getAnalysisStats()
                        .mapResult({ Effect.AnalysisUpdated(it) }, { Effect.EventSend })
                        .observeOnMainThread()
            }

            is Action.UpdateChats -> when (userManager.getProfile()) {
                null -> Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()

                else -> chatInteractor.getChats().mapResult({ Effect.ChatsUpdated(it) }, { Effect.EventSend })
                        .observeOnMainThread()
            }

            is Action.CheckDrugOnboarding -> Observable
                    .fromCallable<Effect> {
                        // Every branch yields EventSend; only the navigation differs. For example,
                        // a profile with shouldShowDrugOnBoarding() true sends OpenDrugOnboarding
                        // from the io thread, then EventSend reaches the reducer.
                        val request = when (userManager.getProfile()) {
                            null -> Effect.EventSend
                            else -> when (userManager.shouldShowDrugOnBoarding()) {
                                true -> {
                                    coordinatorRouter.sendEvent(Events.OpenDrugOnboarding)
                                    Effect.EventSend
                                }
                                false -> Effect.EventSend
                            }
                        }
                        request
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()

            is Action.CheckReview -> Observable
                    .fromCallable<Effect> {
                        // Same shape as the onboarding check but reads the shouldShowReview
                        // property; without a profile no dialog is ever requested.
                        when (userManager.getProfile()) {
                            null -> Effect.EventSend
                            else -> when (userManager.shouldShowReview) {
                                true -> {
                                    coordinatorRouter.sendEvent(Events.OpenReviewDialog)
                                    Effect.EventSend
                                }
                                false -> Effect.EventSend
                            }
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()

            is Action.UpdateChatBadge -> Observable
                    .just(action.count)
                    .map<Effect> { Effect.ChatBadgeUpdated(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()

            is Action.UpdateAnalysisBadge -> Observable
                    .just(action.count)
                    .map<Effect> { Effect.AnalysisBadgeUpdated(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
        }
    }

    class PostProcessorImpl(
            private val badgeManager: BadgeManager,
    ) : (Action, Effect, State) -> Action? {

        /**
         * Runs after each effect; it feeds loaded data back to the badge manager rather than into
         * State.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            when (effect) {
                is Effect.ChatsUpdated -> badgeManager.chatChanges.observer.onNext(effect.chats)
                is Effect.AnalysisUpdated -> badgeManager.analysisChanges.observer.onNext(effect.analysis.assigned.toInt())
                else -> Unit
            }

            // Always null, so no effect ever triggers a follow-up action.
            return null
        }
    }

    class ReducerImpl : (State, Effect) -> State {

        /**
         * Only the two badge effects change fields. ChatsUpdated and AnalysisUpdated reach the
         * counts indirectly, through the post-processor and the badge streams.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            Effect.EventSend -> state.copy()
            is Effect.ChatBadgeUpdated -> state.copy(chatBadgeCount = effect.count)
            is Effect.AnalysisBadgeUpdated -> state.copy(analysisBadgeCount = effect.count)
            is Effect.ChatsUpdated -> state.copy()
            is Effect.AnalysisUpdated -> state.copy()
        }
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {

        /**
         * Returns null for every effect, so this feature emits no News.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }
}
