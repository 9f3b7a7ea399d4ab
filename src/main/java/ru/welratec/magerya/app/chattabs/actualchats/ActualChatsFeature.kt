/*
 * Keeps the list of active chat rooms for the actual-chats screen and turns user wishes into
 * navigation events. The state starts from the rooms in the param; the bootstrapper then feeds
 * whole-list changes and single-chat updates from the chat tabs manager, the actor turns each
 * action into an effect, and the reducer folds effects into the room list. Opening a chat resolves
 * its id against the current state, so an id not in the list produces nothing. Navigation events
 * go to the coordinator router on an io thread, and effects are observed on the main thread. The
 * post processor and news publisher return null for every input.
 */
package ru.welratec.magerya.app.chattabs.actualchats

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.managers.ChatTabsManager
import ru.welratec.magerya.common.data.models.classes.ChatModel

/**
 * Each wish is wrapped unchanged in Action.Execute; ChangeChats and ProcessChatUpdated are created
 * only by the bootstrapper.
 */
class ActualChatsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ActualChatsView.Param,
    chatTabsCommunicator: ChatTabsManager
) : BaseFeature<ActualChatsFeature.Wish, ActualChatsFeature.Action, ActualChatsFeature.Effect, ActualChatsFeature.State, ActualChatsFeature.News>(
            initialState = State(rooms = param.rooms),
            bootstrapper = BootstrapperImpl(chatTabsCommunicator),
            wishToAction = { Action.Execute(it) },
            actor = ActorImpl(coordinatorRouter),
            reducer = ReducerImpl(),
            postProcessor = PostProcessorImpl(),
            newsPublisher = NewsPublisherImpl(context)
        ) {

    // Navigation events that the actor hands to the coordinator router.
    sealed class Events : CoordinatorEvent() {
        data class OpenChat(val chat: ChatModel) : Events()
        data object OpenAppointmentRequestCreation : Events()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    data class State(val rooms: List<ChatModel>)

    sealed class Wish {
        /**
         * Carries only an id, so the chat must already be in state.rooms when the wish arrives.
         */
        class OpenChat(val id: Long) : Wish()
        data object CreateAppointmentRequest : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class ChangeChats(val chats: List<ChatModel>) : Action()
        data class ProcessChatUpdated(val chat: ChatModel) : Action()
    }

    sealed class Effect {
        data object EventSend : Effect()
        data class ChatsChanged(val chats: List<ChatModel>) : Effect()
        data class ChatUpdated(val chat: ChatModel) : Effect()
    }

    class BootstrapperImpl(private val chatTabsCommunicator: ChatTabsManager) :
        () -> Observable<Action> {
        override fun invoke(): Observable<Action> {
            // Whole lists are filtered to active chats before they replace the state, matching the
            // rule the reducer applies to single updates.
            return Observable.merge(
                listOf(
                    chatTabsCommunicator.chatsChanges.observable
                        .map { changedChats -> Action.ChangeChats(changedChats.filter { it.isActive }) },
                    chatTabsCommunicator.chatUpdated.observable
                        .map { Action.ProcessChatUpdated(it) }
                )
            ).observeOnMainThread()
        }
    }

    class ActorImpl(private val coordinatorRouter: CoordinatorRouter) :
        (State, Action) -> Observable<Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (val wish = action.wish) {
                        is Wish.OpenChat -> {
                            // Takes the first room with a matching id, so with duplicate ids the
                            // earliest one is opened.
                            val model = state.rooms.firstOrNull { it.id == wish.id }
                            if (model == null) {
                                // An unknown id completes without any effect, leaving the state
                                // untouched.
                                Observable.empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                            } else {
                                Observable
                                    .fromCallable<Effect> {
                                        // fromCallable defers sendEvent until subscription, so the
                                        // event is sent on the io thread and only then is
                                        // EventSend emitted.
                                        coordinatorRouter.sendEvent(
                                            Events.OpenChat(model)
                                        )

                                        Effect.EventSend
                                    }
                                    .subscribeOn(Schedulers.io())
                            }
                        }
                        Wish.CreateAppointmentRequest -> {
                            Observable
                                .fromCallable<Effect> {
                                    coordinatorRouter.sendEvent(
                                        Events.OpenAppointmentRequestCreation
                                    )

                                    Effect.EventSend
                                }
                                .subscribeOn(Schedulers.io())
                        }
                    }
                }
                is Action.ChangeChats -> {
                    // Both data actions pass straight through as effects; all list logic lives in
                    // the reducer.
                    Observable
                        .just<Effect>(
                            Effect.ChatsChanged(
                                chats = action.chats
                            )
                        )
                        .subscribeOn(Schedulers.io())
                }
                is Action.ProcessChatUpdated -> {
                    Observable
                        .just<Effect>(
                            Effect.ChatUpdated(
                                chat = action.chat
                            )
                        )
                        .subscribeOn(Schedulers.io())
                }
            }.observeOnMainThread()
        }
    }

    // Never chains a follow-up action.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                // Navigation leaves the rooms unchanged; an equal copy is returned.
                Effect.EventSend -> state.copy()
                is Effect.ChatsChanged -> state.copy(rooms = effect.chats)
                is Effect.ChatUpdated -> {
                    // Only active chats are kept: new active ones go on top, inactive ones are dropped
                    val rooms = state.rooms.toMutableList()
                    // Example: rooms [A(1), B(2)]; an active update for id 3 gives [C, A, B], an
                    // active update for id 1 replaces A in place, and an inactive update for id 2
                    // gives [A].
                    val targetIndex = rooms.indexOfFirst { it.id == effect.chat.id }

                    // An inactive chat that is not in the list is ignored.
                    if (targetIndex == -1) {
                        if (effect.chat.isActive) {
                            rooms.add(0, effect.chat)
                        }
                    } else {
                        if (effect.chat.isActive) {
                            rooms[targetIndex] = effect.chat
                        } else {
                            rooms.removeAt(targetIndex)
                        }
                    }

                    // The list was copied by toMutableList, so the previous state's list is not
                    // modified.
                    state.copy(rooms = rooms)
                }
            }
        }
    }

    // Publishes no news; the context is stored but not read here.
    class NewsPublisherImpl(val context: Context) :
        (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }
}
