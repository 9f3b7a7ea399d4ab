/*
 * Runs the screen that checks an SMS login code, as a wish–action–effect–state loop. Each wish is
 * wrapped in Action.Execute. The actor turns actions into effect streams, and the reducer folds
 * those effects into State. The post processor turns some effects into follow-up actions, and the
 * news publisher emits one-off news. The bootstrapper starts a 90-second countdown at creation and
 * feeds SMS results in as actions. Three PublishSubjects held by the actor cut off the running
 * timer, authorization and resend streams, so starting a new operation first fires the matching
 * signal.
 */
package ru.welratec.magerya.app.loginflow.logincode

import android.content.Context
import android.content.Intent
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.broadcast.SmsCodeReceiver
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.AuthModel
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.data.managers.SmsReceiveManager

/**
 * Wires the five handlers into BaseFeature, starting from a default State. Views talk to it only
 * through Wish, so every user input enters the actor as Action.Execute.
 */
class LoginCodeFeature(coordinatorRouter: CoordinatorRouter,
                       context: Context,
                       authInteractor: AuthInteractor,
                       param: LoginCodeView.Param,
                       smsReceiveManager: SmsReceiveManager
) : BaseFeature<LoginCodeFeature.Wish, LoginCodeFeature.Action, LoginCodeFeature.Effect, LoginCodeFeature.State, LoginCodeFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(smsReceiveManager),
        wishToAction = { wish -> Action.Execute(wish) },
        actor = ActorImpl(context, coordinatorRouter, authInteractor, param),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)) {

    // Maps each action to an Observable of effects. Most branches that only trigger side effects
    // return an empty stream, so the reducer sees nothing for them.
    class ActorImpl(
            context: Context,
            private val coordinatorRouter: CoordinatorRouter,
            private val authInteractor: AuthInteractor,
            private val param: LoginCodeView.Param
    ) : Function2<State, Action, Observable<out Effect>> {
        /**
         * Emitted by StartTimer and StopTimer. The countdown stream and the resend request both
         * end on it.
         */
        private val stopTimerSignal = PublishSubject.create<Unit>()
        /**
         * Emitted by SendCodeAgain and StopLoads to drop an authorization request that is still in
         * flight.
         */
        private val stopAuthSignal = PublishSubject.create<Unit>()
        private val stopCodeResendSignal = PublishSubject.create<Unit>()

        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.SmsReceived -> Observable
                    .fromCallable { Effect.EventSend }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()

            is Action.Execute -> when (val wish = action.wish) {
                is Wish.CodeChanging -> {
                    // Repeating the current code yields no effects. Otherwise the code is stored
                    // and CodeFilled reports whether it has exactly 4 characters. Typing "1234"
                    // gives CodeChanged("1234") then CodeFilled(true), and "123" gives
                    // CodeFilled(false).
                    val effect = if (wish.text == state.code) Observable.empty<Effect>().subscribeOn(Schedulers.io())
                    else if (wish.text.length == 4) Observable.just(Effect.CodeChanged(wish.text), Effect.CodeFilled(true))
                    else Observable.just(Effect.CodeChanged(wish.text), Effect.CodeFilled(false))
                    // The post processor maps every CodeFilled, true or false, to Authorize.
                    // Authorize then checks the stored code length itself, so a 3-character code
                    // ends in an empty stream.
                    effect.observeOnMainThread()
                }

                // Emits CheckCode only when the code is already filled. The post processor turns
                // CheckCode into Authorize.
                Wish.OpenNext -> if (!state.isCodeFilled) Observable
                        .empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                else Observable
                        .just(Effect.CheckCode)
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                // Cancels pending auth and resend work before asking for a new code. The code
                // field is cleared and Processing is emitted ahead of the request result.
                Wish.SendCodeAgain -> {
                    stopAuthSignal.onNext(Unit)
                    stopCodeResendSignal.onNext(Unit)
                    authInteractor
                            .sendSmsCode(CommonUtils.getUnmaskedPhone(param.phone))
                            .takeUntil(stopTimerSignal)
                            .mapResult<_, Effect>(
                                    { Effect.CodeResending(DataProcessingEffect.Processed(Unit)) },
                                    { Effect.CodeResending(DataProcessingEffect.ProcessingError(it)) }
                            )
                            .startWithArray(Effect.CodeChanged(""), Effect.CodeResending(DataProcessingEffect.Processing()))
                            .observeOnMainThread()
                }
            }

            // Firing the signal before subscribing ends any earlier countdown. PublishSubject does
            // not replay, so the new interval is not stopped by its own signal. intervalRange(0,
            // 91, 0, 1s) emits 0..90, the first at once, which maps to 90, 89, …, 0: 91 values
            // over 90 seconds.
            Action.StartTimer -> {
                stopTimerSignal.onNext(Unit)
                Observable.intervalRange(0, 91,0, 1, TimeUnit.SECONDS)
                        .takeUntil(stopTimerSignal)
                        .map { Effect.TimerChanged((90 - it).toInt()) }
                        .observeOnMainThread()
            }
            // Stops the countdown but emits nothing, so timerValue keeps its last number.
            Action.StopTimer -> {
                stopTimerSignal.onNext(Unit)
                Observable
                        .empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
            }
            is Action.ConfirmAuthorize -> {
                // Hands the token and profile from the successful auth to the coordinator; state
                // is left as is.
                coordinatorRouter
                        .sendEvent(Events.ConfirmAuthorization(action.data.token, action.data.profile))
                Observable
                        .empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
            }
            is Action.BeginRegistration -> {
                // Passes the registration token to the coordinator for the next step.
                coordinatorRouter.sendEvent(Events.ConfirmRegistration(action.token))
                Observable
                        .empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
            }
            // Nothing is sent unless the stored code has 4 characters. Recognized phones get a
            // Processing effect first and a profile on success. Others get no Processing effect,
            // and their success becomes Registration(token). Both requests stop on stopAuthSignal.
            Action.Authorize -> {
                if (state.code.length == 4)
                    if (param.isRecognized) authInteractor
                            .authAndGetProfile(param.phone, state.code)
                            .takeUntil(stopAuthSignal)
                            .map {
                                // Success carries the AuthModel to the reducer and post processor;
                                // any error goes through the same Authorization effect.
                                when (it) {
                                    is RequestResult.Success -> Effect.Authorization(DataProcessingEffect.Processed(it.data))
                                    is RequestResult.Error -> Effect.Authorization(DataProcessingEffect.ProcessingError(it))
                                }
                            }
                            .startWith(Effect.Authorization(DataProcessingEffect.Processing()))
                            .observeOnMainThread()
                    else authInteractor
                            .loginNotRecognized(param.phone, state.code)
                            .takeUntil(stopAuthSignal)
                            .map {
                                // Errors from the unrecognized path reuse Authorization, so the
                                // 400 handling in the reducer, post processor and news publisher
                                // applies to them too.
                                when (it) {
                                    is RequestResult.Success -> Effect.Registration(it.data.token)
                                    is RequestResult.Error -> Effect.Authorization(DataProcessingEffect.ProcessingError(it))
                                }
                            }
                            .observeOnMainThread()
                else Observable
                        .empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
            }
            // Cancels both network streams. LoadsStopped then returns both operations to Idle,
            // which cancellation alone would not do.
            Action.StopLoads -> {
                stopAuthSignal.onNext(Unit)
                stopCodeResendSignal.onNext(Unit)
                Observable
                        .just(Effect.LoadsStopped as Effect)
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
            }
            // Clears the code. Like any CodeChanged, this also leads to StopLoads through the post
            // processor.
            Action.ResetCode -> Observable
                            .just(Effect.CodeChanged("") as Effect)
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
        }
    }

    // Supplies the actions that run without user input.
    class BootstrapperImpl(
            private val smsReceiveManager: SmsReceiveManager
    ) : Function0<Observable<out Action>> {
        /**
         * The StartTimer stream and the SMS result stream are merged, so the countdown starts
         * right away. Each SMS result pair becomes SmsReceived(status, intent).
         */
        override fun invoke(): Observable<Action> {
            val observables = listOf(
                    Observable
                            .just<Action>(Action.StartTimer)
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread(),
                    smsReceiveManager
                            .smsCodeResult()
                            .map { Action.SmsReceived(it.first, it.second) }
            )
            // The merged stream lasts as long as the SMS result stream, since the StartTimer
            // stream completes after one item.
            return Observable.merge(observables)
        }
    }

    // Builds the next State from each effect.
    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.LoadsStopped -> state.copy(authOp = DataProcessingOperation.Idle, sendCodeOp = DataProcessingOperation.Idle)
            is Effect.CodeChanged -> state.copy(codeFieldError = false, code = effect.text)
            is Effect.CodeFilled -> state.copy(isCodeFilled = effect.isCodeFilled)
            is Effect.TimerChanged -> state.copy(timerValue = effect.value)
            is Effect.Authorization -> when (effect.processingEffect) {
                is DataProcessingEffect.Processing -> state.copy(authOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                is DataProcessingEffect.Processed -> state.copy(authOp = DataProcessingOperation.Idle)
                is DataProcessingEffect.ProcessingError<AuthModel> ->
                    state.copy(
                            codeFieldError = effect.processingEffect is DataProcessingEffect.ProcessingError && effect.processingEffect.throwable is RequestResult.Error.HttpCode400,
                            authOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR)
                    )
            }
            is Effect.CodeResending -> when (effect.processingEffect) {
                is DataProcessingEffect.Processing -> state.copy(sendCodeOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                is DataProcessingEffect.Processed -> state.copy(sendCodeOp = DataProcessingOperation.Idle)
                is DataProcessingEffect.ProcessingError<Unit> -> state.copy(sendCodeOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
            }
            is Effect.Registration -> state
            // EventSend changes nothing; it only lets the news publisher see the SmsReceived
            // action that produced it.
            Effect.EventSend -> state.copy()
            // CheckCode leaves state unchanged; its only role is to trigger Authorize in the post
            // processor.
            Effect.CheckCode -> state.copy()
        }
    }

    // Chains actions off effects. Successful auth confirms login, and a 400 auth error stops the
    // timer. A completed resend restarts the countdown. Any code edit cancels loads, and a
    // filled-code check or CheckCode starts Authorize.
    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        /**
         * The when is on the effect alone, so the action and state arguments never change the
         * result.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = when (effect) {
            is Effect.Authorization -> when (effect.processingEffect) {
                is DataProcessingEffect.Processed -> Action.ConfirmAuthorize(effect.processingEffect.payload)
                is DataProcessingEffect.ProcessingError -> if (effect.processingEffect.throwable is RequestResult.Error.HttpCode400) Action.StopTimer else null
                else -> null
            }
            is Effect.CodeResending -> when (effect.processingEffect) {
                is DataProcessingEffect.Processed -> Action.StartTimer
                else -> null
            }
            is Effect.CodeChanged -> Action.StopLoads
            is Effect.CodeFilled -> Action.Authorize
            is Effect.CheckCode -> Action.Authorize
            is Effect.Registration -> Action.BeginRegistration(effect.token)
            else -> null
        }
    }

    // Builds one-off news from the action first and falls back to the effect through the elvis
    // operator.
    class NewsPublisherImpl(
            val context: Context
    ) : Function3<Action, Effect, State, News?> {
        /**
         * An SMS result yields news only for SUCCESS with a non-null intent. Auth errors other
         * than HttpCode400 become base news; a 400 is left to codeFieldError instead. Every resend
         * error is passed to processError.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? =
                when (action) {
                    is Action.SmsReceived -> when (action.status) {
                        // A null intent gives null here, so the elvis falls through to the effect
                        // check.
                        SmsCodeReceiver.SmsReceiveStatus.SUCCESS -> action.intent?.let { News.SmsConsentReceived(it) }
                        else -> null
                    }
                    else -> null
                } ?: when (effect) {
                    is Effect.Authorization -> when (effect.processingEffect) {
                        is DataProcessingEffect.ProcessingError -> if (effect.processingEffect.throwable !is RequestResult.Error.HttpCode400)
                            // processError may return null, in which case no news is sent.
                            BaseFeature.processError(context, effect.processingEffect.throwable)?.let { News.Base(it) }
                        else null
                        else -> null
                    }
                    is Effect.CodeResending -> when (effect.processingEffect) {
                        is DataProcessingEffect.ProcessingError -> BaseFeature.processError(context, effect.processingEffect.throwable)?.let { News.Base(it) }
                        else -> null
                    }
                    else -> null
                }
    }

    // timerValue starts at 90, the same as the first countdown value. isCodeFilled gates OpenNext,
    // and codeFieldError is set only by a 400 auth error.
    data class State(
            val codeFieldError: Boolean = false,
            val code: String = "",
            val authOp: DataProcessingOperation = DataProcessingOperation.Idle,
            val sendCodeOp: DataProcessingOperation = DataProcessingOperation.Idle,
            val timerValue: Int = 90,
            val isCodeFilled: Boolean = false
    )

    // Inputs from the view: code text edits, the next button and a request to resend the code.
    sealed class Wish {
        data class CodeChanging(val text: String): Wish()
        object OpenNext: Wish()
        object SendCodeAgain: Wish()
    }

    // Internal steps of the actor. Execute carries view wishes, and the rest come from the
    // bootstrapper or the post processor.
    sealed class Action {
        data class Execute(val wish: Wish): Action()
        object Authorize: Action()
        data class ConfirmAuthorize(val data: AuthModel): Action()
        data class BeginRegistration(val token: String): Action()
        data class SmsReceived(val status: SmsCodeReceiver.SmsReceiveStatus, val intent: Intent?): Action()
        object StartTimer: Action()
        object StopTimer: Action()
        object StopLoads: Action()
        object ResetCode: Action()
    }

    // Results the reducer folds into State. Some of them exist only to trigger follow-up actions
    // or news.
    sealed class Effect {
        data class Authorization(val processingEffect: DataProcessingEffect<AuthModel>) : Effect()
        data class CodeResending(val processingEffect: DataProcessingEffect<Unit>) : Effect()
        data class CodeChanged(val text: String): Effect()
        data class CodeFilled(val isCodeFilled: Boolean): Effect()
        data class TimerChanged(val value: Int): Effect()
        object CheckCode: Effect()
        object EventSend: Effect()
        data class Registration(val token: String) : Effect()
        object LoadsStopped : Effect()
    }

    // Base wraps error news built by BaseFeature.processError; SmsConsentReceived carries the
    // intent from a successful SMS result.
    sealed class News{
        data class Base(val news: BaseFeature.BaseNews): News()
        data class SmsConsentReceived(val intent: Intent?) : News()
    }

    // Navigation events sent through the coordinator router once login or registration can go on.
    sealed class Events: CoordinatorEvent(){
        data class ConfirmAuthorization(val tokenResp: String, val profile: AccountModel): Events()
        data class ConfirmRegistration(val token: String): Events()
    }
}
