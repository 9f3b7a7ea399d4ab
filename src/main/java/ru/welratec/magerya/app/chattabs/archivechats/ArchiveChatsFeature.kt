/*
 * Drives the archived-chats screen: it holds the list of archived chats, keeps it in sync with the
 * ChatTabsManager streams and turns user wishes into coordinator navigation events. The
 * bootstrapper merges whole-list changes and single-chat updates into actions. The actor maps
 * every action to an effect stream subscribed on the io scheduler and observed on the main thread.
 * The reducer folds effects into State. Wishes reach the actor wrapped in Action.Execute, while
 * the post-processor and news publisher return null for every input, so no follow-up actions or
 * news are ever emitted.
 */
package ru.welratec.magerya.app.chattabs.archivechats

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
 * The initial list is taken from param.chats as passed in; the isActive filter is applied only to
 * lists that later arrive from chatsChanges.
 */
class ArchiveChatsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ArchiveChatsView.Param,
    chatTabsCommunicator: ChatTabsManager
) :
    BaseFeature<ArchiveChatsFeature.Wish, ArchiveChatsFeature.Action, ArchiveChatsFeature.Effect, ArchiveChatsFeature.State, ArchiveChatsFeature.News>(
        initialState = State(
            data = param.chats
        ),
        bootstrapper = BootstrapperImpl(chatTabsCommunicator = chatTabsCommunicator),
        wishToAction = { Action.Execute(it) },
        actor = ActorImpl(coordinatorRouter = coordinatorRouter),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context = context)
    ) {
    // data keeps the order it was given, except that chats archived through single updates are
    // inserted at the front.
    data class State(
        val data: List<ChatModel>
    )

    sealed class Wish {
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

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent() {
        data class OpenChat(val chat: ChatModel) : Events()
        data object OpenAppointmentRequestCreation : Events()
    }


    class BootstrapperImpl(
        private val chatTabsCommunicator: ChatTabsManager
    ) : Function0<Observable<out Action>> {
        override fun invoke(): Observable<Action> {

            // Either source may emit at any time: a chatsChanges emission replaces the whole list
            // with only its chats whose isActive is false, while a chatUpdated emission patches a
            // single entry.
            return Observable.merge(
                listOf(
                    chatTabsCommunicator.chatsChanges
                        .observable
                        .map { chats ->
                            Action.ChangeChats(chats.filter { !it.isActive })
                        },
                    chatTabsCommunicator.chatUpdated
                        .observable
                        .map { Action.ProcessChatUpdated(it) }
                )
            ).observeOnMainThread()

        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                Effect.EventSend -> {
                    // EventSend only reports that a navigation event went out, so the list stays
                    // unchanged.
                    state.copy()
                }

                is Effect.ChatsChanged -> {
                    state.copy(
                        data = effect.chats
                    )
                }

                is Effect.ChatUpdated -> {
                    // The archive only holds inactive chats: add or replace them, drop ones that became active
                    val chats = state.data.toMutableList()
                    val index = chats.indexOfFirst { it.id == effect.chat.id }

                    // Worked example with data [A, B]: an inactive update for unknown C gives [C,
                    // A, B]; an inactive update for B replaces it in place; an active update for B
                    // gives [A]; an active update for unknown C leaves [A, B].
                    if (index == -1){
                        if (!effect.chat.isActive)
                            chats.add(index = 0, element = effect.chat)
                    }else{
                        if (!effect.chat.isActive)
                            chats[index] = effect.chat
                        else
                            chats.removeAt(index = index)
                    }

                    state.copy(
                        data = chats
                    )
                }
            }
        }
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }

    class ActorImpl(private val coordinatorRouter: CoordinatorRouter) :
        Function2<State, Action, Observable<out Effect>> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.ChangeChats -> {
                    Observable.just<Effect>(Effect.ChatsChanged(action.chats))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.Execute -> {
                    // Every wish is handled here, and each one yields an Observable of effects.
                    when (val wish = action.wish) {
                        is Wish.OpenChat -> {
                            // The chat is looked up by id in the current state; an id that is not
                            // in the list yields an empty stream, so no event is sent and the
                            // reducer sees no effect.
                            state.data
                                .firstOrNull { it.id == wish.id }
                                ?.let { model ->
                                    Observable.fromCallable<Effect> {
                                        // sendEvent runs inside fromCallable, so it fires on an io
                                        // thread only when the stream is subscribed, and EventSend
                                        // is emitted after it returns.
                                        coordinatorRouter.sendEvent(Events.OpenChat(chat = model))
                                        Effect.EventSend
                                    }
                                        .subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }
                                ?: Observable.empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()

                        }

                        // Unlike OpenChat, no state lookup is needed, so this event is sent every
                        // time the wish arrives.
                        Wish.CreateAppointmentRequest -> {
                            Observable.fromCallable<Effect> {
                                coordinatorRouter.sendEvent(Events.OpenAppointmentRequestCreation)
                                Effect.EventSend
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }

                is Action.ProcessChatUpdated -> {

                    // The chat is passed through unchanged; deciding whether to insert, replace or
                    // remove it is left to the reducer.
                    Observable.just<Effect>(Effect.ChatUpdated(chat = action.chat))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                }
            }

        }
    }
}
