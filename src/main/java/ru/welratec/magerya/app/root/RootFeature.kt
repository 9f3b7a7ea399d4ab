/*
 * Runs the app's root startup logic as a feature built from a bootstrapper, an actor, a reducer, a
 * post-processor and a news publisher handed to BaseFeature. At start the bootstrapper emits
 * Initialize, CheckUpdates and CheckNotificationPermission, and it also listens to UserManager's
 * push-token-changed stream. Initialize fetches the FCM token, stores it in UserManager and raises
 * the changed flag, and that stream turns the flag into SavePushToken, which registers the device
 * with the backend. State only tracks that registration call. A PermissionRequested effect is
 * chained by the post-processor into a notification permission dialog.
 */
package ru.welratec.magerya.app.root

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import ru.mellevia.core.eventbus.InvalidApiVersionEvent
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.managers.PermissionsManager
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.UserInteractor
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.data.managers.UpdateManager

/**
 * Every Wish is wrapped in Action.Execute, so the actor handles public wishes and internal actions
 * in one when.
 */
class RootFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    userManager: UserManager,
    userInteractor: UserInteractor,
    updateManager: UpdateManager,
    permissionsManager: PermissionsManager
) :
    BaseFeature<
            RootFeature.Wish,
            RootFeature.Action,
            RootFeature.Effect,
            RootFeature.State,
            RootFeature.News>(
        initialState = RootFeature.State(),
        wishToAction = { Action.Execute(it) },
        bootstrapper = BootstrapperImpl(userManager),
        actor = ActorImpl(coordinatorRouter, userInteractor, userManager, updateManager, permissionsManager),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(userManager),
        newsPublisher = NewsPublisherImpl(context)
    ) {

    sealed class Wish {

        data object OpenApiUpdate : Wish()
    }

    // Actions come from three places: the bootstrapper (Initialize, CheckUpdates,
    // CheckNotificationPermission, SavePushToken), the post-processor (ShowPermissionDialog) and
    // wishes (Execute).
    sealed class Action {

        data object Initialize : Action()

        data object CheckUpdates : Action()

        data object CheckNotificationPermission : Action()

        data object ShowPermissionDialog : Action()

        data class SavePushToken(
            val pushToken: String
        ) : Action()

        data class Execute(
            val wish: Wish
        ) : Action()
    }

    // Only PushTokenUpdating changes state. EventSend acknowledges an action, and
    // PermissionRequested exists to trigger the post-processor.
    sealed class Effect {

        data class PushTokenUpdating(val effect: DataProcessingEffect<Unit>) : Effect()

        data object EventSend : Effect()

        data object PermissionRequested : Effect()
    }

    // Sent through CoordinatorRouter rather than published as News.
    sealed class Events : CoordinatorEvent() {

        data object OpenApiUpdate : Events()
    }

    sealed class News {

        data class Base(
            val news: BaseFeature.BaseNews
        ) : News()
    }

    class BootstrapperImpl(
        private val userManager: UserManager
    ) : () -> Observable<Action> {

        /**
         * The three startup actions are one-shot. The token stream stays subscribed for as long as
         * the bootstrapper's observable is.
         */
        override fun invoke(): Observable<Action> =
            Observable.merge(
                listOf(
                    Observable.just(Action.Initialize),
                    Observable.just(Action.CheckUpdates),
                    Observable.just(Action.CheckNotificationPermission),
                    userManager.pushTokenChangedObservable
                        .doOnNext { Log.e("\$\$\$\$\$\$\$\$\$", it.toString()) }
                        .filter {
                            // A false flag is dropped, and so is a true flag while the stored
                            // token is blank, so registration needs both a changed flag and a
                            // token.
                            it && userManager.getPushToken().isNotBlank()
                        }
                        .map {
                            // The stream carries a Boolean, so the token itself is read back from
                            // UserManager at this moment.
                            Action.SavePushToken(userManager.getPushToken())
                        }
                )
            )
                .observeOnMainThread()
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val userInteractor: UserInteractor,
        private val userManager: UserManager,
        private val updateManager: UpdateManager,
        private val permissionsManager: PermissionsManager
    ) : (
        RootFeature.State,
        RootFeature.Action
    ) -> Observable<out RootFeature.Effect> {

        override fun invoke(
            state: State,
            action: Action
        ): Observable<out Effect> =
            when (action) {
                is Action.Execute -> when (action.wish) {
                    Wish.OpenApiUpdate -> {
                        // The event is sent as soon as invoke runs, before anyone subscribes. The
                        // returned observable only acknowledges it.
                        coordinatorRouter.sendEvent(Events.OpenApiUpdate)

                        Observable.just<Effect>(Effect.EventSend)
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                }

                is Action.SavePushToken -> {
                    // startWith emits Processing first, so the reducer shows PROGRESS before
                    // mapResult turns the call's outcome into Processed or ProcessingError.
                    userInteractor.registerDevice(
                        registrationId = action.pushToken,
                        deviceId = userManager.getDeviceId()
                    )
                        .mapResult(
                            { Effect.PushTokenUpdating(DataProcessingEffect.Processed(Unit)) },
                            { Effect.PushTokenUpdating(DataProcessingEffect.ProcessingError(it)) }
                        )
                        .startWith(
                            Effect.PushTokenUpdating(DataProcessingEffect.Processing())
                        )
                        .observeOnMainThread()
                }

                is Action.CheckUpdates ->
                    Observable.fromCallable<Effect> {
                        // Only a listener is registered here. EventSend is returned at once,
                        // without waiting for the update check, and a later success posts an
                        // InvalidApiVersionEvent on the default EventBus.
                        updateManager.addOnSuccessListener {
                            EventBus.getDefault().post(InvalidApiVersionEvent(""))
                        }

                        Effect.EventSend
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                is Action.ShowPermissionDialog ->
                    Observable.fromCallable<Effect> {
                        // The request is started on its own subscription, and its outcome is not
                        // read. EventSend follows immediately.
                        permissionsManager.request(
                            PermissionsManager.Permission(Manifest.permission.POST_NOTIFICATIONS, false)
                        ).subscribe()

                        Effect.EventSend
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                is Action.CheckNotificationPermission ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionsManager.check(Manifest.permission.POST_NOTIFICATIONS)
                            .map {
                                // An empty result from check gives EventSend. Anything else gives
                                // PermissionRequested, which the post-processor answers with
                                // ShowPermissionDialog.
                                if (it.isEmpty()) {
                                    Effect.EventSend
                                } else {
                                    Effect.PermissionRequested
                                }
                            }
                            .observeOnMainThread()
                    } else {
                        // POST_NOTIFICATIONS is a runtime permission only from Android 13
                        // (TIRAMISU), so older devices complete without any effect.
                        Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }

                is Action.Initialize -> {
                    // This wraps the Task callback in an Observable. On failure it emits a blank
                    // string, which the filter below removes, so a failed fetch yields no effect
                    // at all.
                    Observable.create<String> { emitter ->
                        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                            if (!task.isSuccessful) {
                                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                                emitter.onNext("")
                                emitter.onComplete()
                                return@addOnCompleteListener
                            }

                            // Get new FCM registration token
                            emitter.onNext(task.result)
                            emitter.onComplete()
                        }
                    }
                        .filter(String::isNotBlank)
                        .doOnNext {
                            // The token is stored and flagged only when it differs. For example, a
                            // stored "a" with a fetched "b" stores "b" and sets the flag, while
                            // the same token leaves the flag untouched.
                            if (userManager.getPushToken() != it) {
                                Log.i(TAG, "New FCM registration token received")

                                userManager.setPushToken(it)

                                userManager.setPushTokenChanged(true)
                            }
                        }
                        .map<Effect> { Effect.EventSend }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }

        private companion object {

            const val TAG = "RootFeature"
        }
    }

    class ReducerImpl : (
        RootFeature.State,
        RootFeature.Effect
    ) -> RootFeature.State {

        /**
         * Any ProcessingError becomes NETWORK_ERROR, whatever its cause.
         */
        override fun invoke(
            state: State,
            effect: Effect
        ): State =
            when (effect) {
                is Effect.PushTokenUpdating -> when (effect.effect) {
                    is DataProcessingEffect.Processed ->
                        state.copy(
                            pushTokenSyncOp = DataProcessingOperation.Idle
                        )

                    is DataProcessingEffect.Processing ->
                        state.copy(
                            pushTokenSyncOp = DataProcessingOperation.ProcessingData(
                                OperationState.PROGRESS
                            )
                        )

                    is DataProcessingEffect.ProcessingError ->
                        state.copy(
                            pushTokenSyncOp = DataProcessingOperation.ProcessingData(
                                OperationState.NETWORK_ERROR
                            )
                        )
                }

                // copy() returns an equal state, so these effects leave state as it was.
                Effect.EventSend -> state.copy()
                Effect.PermissionRequested -> state.copy()
            }
    }

    class PostProcessorImpl(
        private val userManager: UserManager
    ) : (
        RootFeature.Action,
        RootFeature.Effect,
        RootFeature.State
    ) -> RootFeature.Action? {

        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? =
            when {
                effect is Effect.PushTokenUpdating && effect.effect is DataProcessingEffect.Processed -> {
                    // The changed flag is cleared only after a successful registration. After an
                    // error it stays true, so a later true emission with a non-blank token can try
                    // the save again.
                    userManager.setPushTokenChanged(false)
                    null
                }

                effect is Effect.PermissionRequested ->
                    Action.ShowPermissionDialog

                else ->
                    null
            }
    }

    // Returns null for every action, effect and state, so this feature publishes no News.
    class NewsPublisherImpl(
        val context: Context
    ) : (
        RootFeature.Action,
        RootFeature.Effect,
        RootFeature.State
    ) -> News? {

        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): News? =
            null
    }

    // pushTokenSyncOp is Idle at start and after a successful registration. It is
    // ProcessingData(PROGRESS) while the call runs and ProcessingData(NETWORK_ERROR) after it
    // fails.
    data class State(
        val pushTokenSyncOp: DataProcessingOperation = DataProcessingOperation.Idle
    )
}
