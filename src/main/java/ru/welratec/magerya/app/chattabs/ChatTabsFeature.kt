/*
 * Keeps the chat list for the chat tabs screen as an MVI-style feature. Actions come from the
 * bootstrapper (an initial load plus socket room-created and room-updated messages) and from the
 * refresh wish. The actor turns actions into effects, the reducer folds effects into State, and
 * the post-processor and news publisher react to each effect. Every successful load or refresh is
 * pushed to the ChatTabsManager and BadgeManager subjects. A socket room event is applied locally
 * first, then followed by a silent reload from the server, which the actor drops while another
 * load is running.
 */
package ru.welratec.magerya.app.chattabs

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect2
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.Action
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.ActorImpl
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.BootstrapperImpl
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.Effect
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.LoadingType
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.News
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.NewsPublisherImpl
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.PostProcessorImpl
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.ReducerImpl
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.State
import ru.welratec.magerya.app.chattabs.ChatTabsFeature.Wish
import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.managers.BadgeManager
import ru.welratec.magerya.common.data.managers.ChatTabsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.data.managers.SocketInfoManager

/**
 * Constructor dependencies are split among the parts below: context goes to the actor,
 * post-processor and news publisher; coordinatorRouter and userManager are held by the actor;
 * socketInfoManager feeds only the bootstrapper.
 */
class ChatTabsFeature(
    context: Context,
    coordinatorRouter: CoordinatorRouter,
    param: ChatTabsView.Param,
    userManager: UserManager,
    chatInteractor: ChatInteractor,
    chatTabsCommunicator: ChatTabsManager,
    socketInfoManager: SocketInfoManager,
    badgeManager: BadgeManager
) : BaseFeature<ChatTabsFeature.Wish, ChatTabsFeature.Action, ChatTabsFeature.Effect, ChatTabsFeature.State, ChatTabsFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(param, socketInfoManager),
    wishToAction = { wish ->
        when (wish) {
            // The only wish; a user refresh becomes a REFRESH load, so it passes the same busy
            // check in the actor as every other load.
            Wish.RefreshData -> Action.LoadData(LoadingType.REFRESH)
        }
    },
    actor = ActorImpl(coordinatorRouter, context, userManager, chatInteractor),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(context, chatTabsCommunicator, badgeManager),
    newsPublisher = NewsPublisherImpl(context)
) {

    // chats stays null until the first successful load or until a socket room event inserts a
    // room; isSilentUpdate is true only between the start of a SILENT_UPDATE and its result or
    // error.
    data class State(
        val chats: List<ChatModel>? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val isSilentUpdate: Boolean = false
    )

    // LOAD maps to the Loading, Loaded and LoadingError effects, REFRESH to Refreshing, Refreshed
    // and RefreshingError, and SILENT_UPDATE to the refresh effects with the silent flag set.
    enum class LoadingType {
        LOAD,
        REFRESH,
        SILENT_UPDATE
    }

    sealed class Wish {
        data object RefreshData : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class LoadData(val loadingType: LoadingType) : Action()
        data class ProcessChatRoomUpdated(val chat: ChatModel) : Action()
        data class ProcessChatRoomCreated(val chat: ChatModel) : Action()
    }

    // DataProcessingEffect carries the silent flag next to the loading step so the reducer can
    // copy it into State.
    sealed class Effect {
        data class DataProcessingEffect(
            val effect: DataLoadingEffect2<List<ChatModel>>,
            val isSilentUpdate: Boolean
        ) : Effect()
        data object EventSend : Effect()
        data class ChatRoomUpdated(val chat: ChatModel) : Effect()
        data class ChatRoomCreated(val chat: ChatModel) : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent() {
        data object Close : Events()
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                Effect.EventSend -> {
                    state.copy()
                }
                is Effect.DataProcessingEffect -> {
                    // Progress steps copy the silent flag into State, while result and error steps
                    // always clear it, so a SILENT_UPDATE shows as RefreshingData(PROGRESS) with
                    // isSilentUpdate true and then Idle or RefreshingData(NETWORK_ERROR) with
                    // false.
                    when (effect.effect) {
                        is DataLoadingEffect2.Loading -> {
                            state.copy(
                                dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS),
                                isSilentUpdate = effect.isSilentUpdate
                            )
                        }
                        is DataLoadingEffect2.Loaded -> {
                            // The whole list is replaced by the server payload, so rooms inserted
                            // from socket events that the payload lacks are dropped here.
                            state.copy(
                                chats = effect.effect.payload,
                                dataOp = DataLoadingOperation.Idle,
                                isSilentUpdate = false
                            )
                        }
                        is DataLoadingEffect2.LoadingError -> {
                            // Errors leave chats untouched, so the last list stays in State after
                            // a failed load or refresh.
                            state.copy(
                                dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR),
                                isSilentUpdate = false
                            )
                        }
                        is DataLoadingEffect2.Refreshing -> {
                            state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS),
                                isSilentUpdate = effect.isSilentUpdate
                            )
                        }
                        is DataLoadingEffect2.Refreshed -> {
                            state.copy(
                                chats = effect.effect.payload,
                                dataOp = DataLoadingOperation.Idle,
                                isSilentUpdate = false
                            )
                        }
                        is DataLoadingEffect2.RefreshingError -> {
                            state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR),
                                isSilentUpdate = false
                            )
                        }
                    }
                }
                is Effect.ChatRoomUpdated -> {
                    // Works on a mutable copy so the previous State's list is never modified. A
                    // room whose id is already listed leaves the list unchanged; otherwise it goes
                    // to the front, e.g. chats [A(id 1), B(id 2)] and room C(id 3) give [C, A, B],
                    // and null chats give [C].
                    val list = state.chats?.toMutableList() ?: mutableListOf()
                    val index = list.indexOfFirst { it.id == effect.chat.id }
                    // if room isn't present in list, insert it to top 0 position
                    if (index == -1) {
                        list.add(0, effect.chat)
                    }

                    state.copy(
                        chats = list
                    )
                }
                is Effect.ChatRoomCreated -> {
                    // Applies the same id check and front insertion as ChatRoomUpdated.
                    val list = state.chats?.toMutableList() ?: mutableListOf()
                    val index = list.indexOfFirst { it.id == effect.chat.id }
                    // if room isn't present in list, insert it to top 0 position
                    if (index == -1) {
                        list.add(0, effect.chat)
                    }

                    state.copy(
                        chats = list
                    )
                }
            }
        }
    }

    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {
        /**
         * Only the two error steps can produce news, including errors from silent updates.
         * CommonUtils.processError decides whether an error yields a BaseNews, and a null answer
         * means no news for that effect.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            if (effect is Effect.DataProcessingEffect) {
                when (effect.effect) {
                    is DataLoadingEffect2.LoadingError -> {
                        val news = CommonUtils.processError(context, (effect.effect as DataLoadingEffect2.LoadingError).throwable)
                        if (news != null) {
                            return News.Base(news)
                        }
                    }
                    is DataLoadingEffect2.RefreshingError -> {
                        val news = CommonUtils.processError(context, (effect.effect as DataLoadingEffect2.RefreshingError).throwable)
                        if (news != null) {
                            return News.Base(news)
                        }
                    }
                    else -> {}
                }

            }

            return null
        }
    }

    // chatTabsCommunicator - Class allows to transfer data bw pages and subpages
    class PostProcessorImpl(
        private val context: Context,
        private val chatTabsCommunicator: ChatTabsManager,
        private val badgeManager: BadgeManager
    ) : (Action, Effect, State) -> Action? {
        /**
         * Runs after each effect and may return a follow-up action for the feature.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            if (effect is Effect.DataProcessingEffect) {
                when (effect.effect) {
                    is DataLoadingEffect2.Loaded -> {
                        // Loaded and Refreshed both broadcast the new list, so a SILENT_UPDATE
                        // result also reaches ChatTabsManager.chatsChanges and
                        // BadgeManager.chatChanges.
                        chatTabsCommunicator.chatsChanges.observer.onNext((effect.effect as DataLoadingEffect2.Loaded).payload)
                        badgeManager.chatChanges.observer.onNext((effect.effect as DataLoadingEffect2.Loaded).payload)
                    }
                    is DataLoadingEffect2.Refreshed -> {
                        chatTabsCommunicator.chatsChanges.observer.onNext((effect.effect as DataLoadingEffect2.Refreshed).payload)
                        badgeManager.chatChanges.observer.onNext((effect.effect as DataLoadingEffect2.Refreshed).payload)
                    }
                    else -> {}
                }
                // Data effects never trigger a further action, which keeps a silent reload from
                // requesting another one.
                return null
            } else if (effect is Effect.ChatRoomUpdated) {
                // The updated room itself is forwarded, not the whole list, before the silent
                // reload is requested.
                chatTabsCommunicator.chatUpdated.observer.onNext(effect.chat)
                // sync list by server
                return Action.LoadData(LoadingType.SILENT_UPDATE)
            } else if (effect is Effect.ChatRoomCreated) {
                // Sends the list from the state handed in, or an empty list when chats is null.
                chatTabsCommunicator.chatsChanges.observer.onNext(state.chats ?: emptyList())
                // sync list by server
                return Action.LoadData(LoadingType.SILENT_UPDATE)
            }
            return null
        }
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val context: Context,
        private val userManager: UserManager,
        private val chatInteractor: ChatInteractor
    ) : (State, Action) -> Observable<out Effect> {
        /**
         * Shared by all LoadData calls on this actor; each emission completes the getChats streams
         * subscribed earlier through takeUntil.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    // Execute is answered with an empty stream, so it produces no effect.
                    when (action.wish) {
                        Wish.RefreshData -> {
                            return Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                        }
                    }
                }
                is Action.LoadData -> {
                    // A load requested while State reports loading or refreshing is dropped rather
                    // than queued. For example, a socket room event during the initial LOAD has
                    // its SILENT_UPDATE skipped, and the pending LOAD result then replaces the
                    // list.
                    if (state.dataOp.isRefreshing || state.dataOp.isLoading) {
                        return Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                    }

                    val loadingType = action.loadingType
                    // Fired before the new getChats stream is subscribed. PublishSubject does not
                    // replay, so only older streams stop and the new one is unaffected.
                    interruptLoadDataSignal.onNext(Unit)
                    // Each value or error from getChats is mapped by loadingType to a result
                    // effect and delivered on the main thread.
                    val data = chatInteractor.getChats()
                        .takeUntil(interruptLoadDataSignal)
                        .mapResult(
                            { chats ->
                                when (loadingType) {
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(DataLoadingEffect2.Loaded(chats), false)
                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(DataLoadingEffect2.Refreshed(chats), false)
                                    LoadingType.SILENT_UPDATE -> Effect.DataProcessingEffect(DataLoadingEffect2.Refreshed(chats), true)
                                }
                            },
                            { error ->
                                when (loadingType) {
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(DataLoadingEffect2.LoadingError(error), false)
                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(DataLoadingEffect2.RefreshingError(error), false)
                                    LoadingType.SILENT_UPDATE -> Effect.DataProcessingEffect(DataLoadingEffect2.RefreshingError(error), true)
                                }
                            }
                        ).observeOnMainThread()
                    // Prepended with startWith, so the reducer enters the loading or refreshing
                    // state before any result; e.g. SILENT_UPDATE emits Refreshing with the silent
                    // flag, then Refreshed(chats) or RefreshingError with the silent flag.
                    val firstEffect = when (loadingType) {
                        LoadingType.LOAD -> Effect.DataProcessingEffect(DataLoadingEffect2.Loading(), false)
                        LoadingType.REFRESH -> Effect.DataProcessingEffect(DataLoadingEffect2.Refreshing(), false)
                        LoadingType.SILENT_UPDATE -> Effect.DataProcessingEffect(DataLoadingEffect2.Refreshing(), true)
                    }
                    data.startWith(firstEffect)
                }
                is Action.ProcessChatRoomUpdated -> {
                    // Socket room events are wrapped into effects unchanged; the reducer and
                    // post-processor do the work.
                    Observable.just(Effect.ChatRoomUpdated(action.chat)).subscribeOn(Schedulers.io()).observeOnMainThread()
                }
                is Action.ProcessChatRoomCreated -> {
                    Observable.just(Effect.ChatRoomCreated(action.chat)).subscribeOn(Schedulers.io()).observeOnMainThread()
                }
            }
        }
    }

    class BootstrapperImpl(private val param: ChatTabsView.Param, private val socketInfoManager: SocketInfoManager) :
        () -> Observable<out Action> {
        override fun invoke(): Observable<out Action> {
            // The initial LOAD is emitted at once, while the two socket streams add room events as
            // they arrive.
            val initDataAction = Observable.just(Action.LoadData(LoadingType.LOAD))

            val updatedRooms = socketInfoManager.getChatRoomUpdatedMessagesObservable()
                .map { m -> Action.ProcessChatRoomUpdated(m.chat) }
            val createdRooms = socketInfoManager.getChatRoomCreatedMessagesObservable()
                .map { m -> Action.ProcessChatRoomCreated(m.chat) }

            val data = listOf(
                initDataAction,
                createdRooms,
                updatedRooms
            )
            // merge subscribes to all three streams at once, so room events can arrive before the
            // initial load finishes; all actions are delivered on the main thread.
            return Observable.merge(data).observeOnMainThread()
        }
    }

}
