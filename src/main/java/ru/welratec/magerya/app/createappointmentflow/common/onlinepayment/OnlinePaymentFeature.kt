/*
 * Runs the online payment screen as a feature whose parts hand data to one another. At start the
 * bootstrapper asks for the payment URL. The actor turns actions into effect streams, the reducer
 * folds effects into State, the news publisher reports errors, and the post-processor turns
 * payment refresh results into follow-up actions. Confirm and fail wishes first refresh the
 * payment status on the server. Only after that do the resulting actions send a FinishWithResult
 * event through the coordinator router, using the request code from the param.
 */
package ru.welratec.magerya.app.createappointmentflow.common.onlinepayment

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.models.classes.AppointmentPaymentUrlModel
import ru.welratec.magerya.common.data.models.classes.PaymentRefreshModel
import ru.welratec.magerya.common.data.models.classes.PaymentResult
import ru.welratec.magerya.common.data.models.classes.ReturnResult

/** Фича "Онлайн-оплата" */
class OnlinePaymentFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: OnlinePaymentView.Param,
    appointmentsInteractor: AppointmentsInteractor
) : BaseFeature<OnlinePaymentFeature.Wish, OnlinePaymentFeature.Action, OnlinePaymentFeature.Effect, OnlinePaymentFeature.State, OnlinePaymentFeature.News>(
    initialState = State(),
    actor = ActorImpl(context, param, coordinatorRouter, appointmentsInteractor),
    reducer = ReducerImpl(),
    bootstrapper = BootstrapperImpl(),
    newsPublisher = NewsPublisherImpl(context),
    postProcessor = PostProcessorImpl(),
    wishToAction = { wish -> Action.Execute(wish) }
) {
    /** Logic */
    class BootstrapperImpl : () -> Observable<out Action> {
        /**
         * Emits a single GetPaymentUrl action when the feature starts, so the URL is requested
         * without any user wish.
         */
        override fun invoke(): Observable<out Action> = Observable.merge(
            listOf(
                Observable.just(Action.GetPaymentUrl)
            )
        ).observeOnMainThread()
    }

    class ReducerImpl : (State, Effect) -> State {
        /**
         * Effects that only report a sent event or a refresh result return a copy equal to the
         * current state, so they change nothing on screen.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            Effect.EventSend -> state.copy()
            is Effect.SuccessfulPaymentRefreshed -> state.copy()
            is Effect.FailedPaymentRefreshed -> state.copy()
            is Effect.PaymentRefreshError -> state.copy()
            // Emitted through startWith before the appointment URL request, so progress shows
            // while the server call is running.
            Effect.OrderPaymentChecking -> {
                state.copy(
                    orderPaymentCheckingOperation = DataProcessingOperation.ProcessingData(
                        OperationState.PROGRESS
                    )
                )
            }

            is Effect.PaymentUrlLoadingError -> {
                // Any request error is shown as NETWORK_ERROR, whatever its cause; a payment URL
                // loaded earlier stays in state.
                state.copy(
                    orderPaymentCheckingOperation = DataProcessingOperation.ProcessingData(
                        OperationState.NETWORK_ERROR
                    )
                )
            }

            is Effect.PaymentUrlLoaded -> {
                // Stores the model and returns the operation to Idle, which ends the progress set
                // by OrderPaymentChecking.
                state.copy(
                    paymentUrlsModel = effect.paymentUrlsModel,
                    orderPaymentCheckingOperation = DataProcessingOperation.Idle
                )
            }
        }
    }

    // Holds the screen param and router, so every finishing event carries the same requestCode it
    // was opened with.
    class ActorImpl(
        private val context: Context,
        private val param: OnlinePaymentView.Param,
        private val coordinatorRouter: CoordinatorRouter,
        private val appointmentsInteractor: AppointmentsInteractor
    ) : (State, Action) -> Observable<out Effect> {
        /**
         * Execute carries user wishes; the other actions come from the bootstrapper or the
         * post-processor.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.Execute -> when (val wish = action.wish) {
                // Close finishes with a Cancelled result. The router call runs inside fromCallable
                // on the io scheduler, then EventSend is delivered on the main thread.
                Wish.Close -> Observable.fromCallable {
                    coordinatorRouter.sendEvent(
                        Events.FinishWithResult(
                            result = ReturnResult.Cancelled(param.requestCode)
                        )
                    )
                    Effect.EventSend
                }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
                is Wish.FailPayment -> {
                    // The status refresh result becomes FailedPaymentRefreshed, which the
                    // post-processor turns into Action.FailPayment. EventSend is emitted first,
                    // ahead of the server response.
                    appointmentsInteractor.refreshPaymentStatus(
                        token = null,
                        paymentId = wish.paymentId
                    )
                        .mapResult<_, Effect>(
                            { Effect.FailedPaymentRefreshed(it) },
                            { Effect.PaymentRefreshError(it) }
                        )
                        .startWith(
                            Effect.EventSend
                        )
                        .observeOnMainThread()
                }
                is Wish.ConfirmPayment -> {
                    // Same flow as FailPayment, but success maps to SuccessfulPaymentRefreshed and
                    // then to Action.ConfirmPayment. On a refresh error only news is published, no
                    // finishing action follows, and the screen stays open.
                    appointmentsInteractor.refreshPaymentStatus(
                        token = null,
                        paymentId = wish.paymentId
                    )
                        .mapResult<_, Effect>(
                            { Effect.SuccessfulPaymentRefreshed(it) },
                            { Effect.PaymentRefreshError(it) }
                        )
                        .startWith(
                            Effect.EventSend
                        )
                        .observeOnMainThread()
                }
            }
            Action.GetPaymentUrl -> {
                // The param chooses the URL source. WithAppointmentId asks the server, and WithUrl
                // already holds the link.
                when (val currentParam = param) {
                    is OnlinePaymentView.Param.WithAppointmentId -> {
                        // Result is mapped with mapResult: success gives PaymentUrlLoaded, an
                        // error gives PaymentUrlLoadingError. OrderPaymentChecking is prepended,
                        // so the reducer sees PROGRESS first.
                        appointmentsInteractor.getAppointmentPaymentUrl(
                            token = null,
                            appointmentId = currentParam.appointmentId
                        )
                            .mapResult<_, Effect>(
                                { Effect.PaymentUrlLoaded(it) },
                                { Effect.PaymentUrlLoadingError(it) }
                            )
                            .startWith(
                                Effect.OrderPaymentChecking
                            )
                            .observeOnMainThread()
                    }

                    is OnlinePaymentView.Param.WithUrl -> {
                        // Wraps the given url as iframeUrl with no network call and no progress
                        // effect, so the state goes straight to the loaded model.
                        Observable.fromCallable {
                            Effect.PaymentUrlLoaded(
                                paymentUrlsModel = AppointmentPaymentUrlModel(
                                    iframeUrl = currentParam.url
                                )
                            )
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                }
            }
            // Reached only through the post-processor after a successful refresh. Finishes with
            // Ok(Success) carrying param.appointment.
            Action.ConfirmPayment -> {
                Observable.fromCallable {
                    coordinatorRouter.sendEvent(
                        Events.FinishWithResult(
                            result = ReturnResult.Ok(
                                requestCode = param.requestCode,
                                res = PaymentResult.Success(
                                    appointment = param.appointment
                                )
                            )
                        )
                    )
                    Effect.EventSend
                }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }
            // Finishes with Ok(Failed) rather than Cancelled, so the receiver can tell a failed
            // payment from the user closing the screen.
            Action.FailPayment -> {
                Observable.fromCallable {
                    coordinatorRouter.sendEvent(
                        Events.FinishWithResult(
                            result = ReturnResult.Ok(
                                requestCode = param.requestCode,
                                res = PaymentResult.Failed
                            )
                        )
                    )
                    Effect.EventSend
                }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }
        }
    }

    // Turns only the two error effects into news. If processError returns null, no news is
    // published.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        /**
         * Example: PaymentRefreshError gives News.Base when processError returns a value;
         * EventSend falls to else and gives null.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = when (effect) {
            is Effect.PaymentUrlLoadingError -> {
                BaseFeature.processError(context, effect.throwable)
                    ?.let { News.Base(it) }
            }

            is Effect.PaymentRefreshError -> {
                BaseFeature.processError(context, effect.throwable)
                    ?.let { News.Base(it) }
            }

            else -> {
                null
            }
        }
    }

    // Chains the two refresh results into finishing actions; every other effect leads to no
    // further action.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? = when (effect) {
            is Effect.SuccessfulPaymentRefreshed -> Action.ConfirmPayment
            is Effect.FailedPaymentRefreshed -> Action.FailPayment
            else -> null
        }
    }

    /** Коммуникация */
    sealed class Wish {
        /** Закрыть */
        data object Close : Wish()

        /** Подтвердить оплату */
        data class ConfirmPayment(val paymentId: Long) : Wish()

        /** Не подтвердить оплату*/
        data class FailPayment(val paymentId: Long) : Wish()
    }

    // Execute wraps every wish one to one through wishToAction. GetPaymentUrl, ConfirmPayment and
    // FailPayment are never created from wishes directly.
    sealed class Action {
        /** Выполнить событие */
        data class Execute(val wish: Wish) : Action()

        /** Получить ссылку на оплату */
        data object GetPaymentUrl : Action()

        /** Подтвердить оплату */
        data object ConfirmPayment : Action()

        /** Не подтвердить оплату*/
        data object FailPayment : Action()
    }

    // Produced only by ActorImpl. The reducer, news publisher and post-processor each read them.
    sealed class Effect {
        /** Отправлено событие */
        data object EventSend : Effect()

        /** Загружаем ссылку на оплату */
        data object OrderPaymentChecking : Effect()

        /** Ссылка на оплату загружена */
        data class PaymentUrlLoaded(val paymentUrlsModel: AppointmentPaymentUrlModel) : Effect()

        /** Ошибка загрузки ссылки на оплату */
        data class PaymentUrlLoadingError(val throwable: RequestResult.Error) : Effect()

        /** Верифицировали оплату, отправляем на подтверждение */
        data class SuccessfulPaymentRefreshed(val paymentRefreshModel: PaymentRefreshModel) :
            Effect()

        /** Ошибка верификации данных об оплате */
        data class PaymentRefreshError(val throwable: RequestResult.Error) : Effect()

        /** Обновили статус неуспешной оплаты */
        data class FailedPaymentRefreshed(val paymentRefreshModel: PaymentRefreshModel) : Effect()
    }

    // Single wrapper around BaseFeature.BaseNews, built from processError for load and refresh
    // errors.
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // paymentUrlsModel stays null until PaymentUrlLoaded arrives. orderPaymentCheckingOperation
    // tracks only the URL load, not the payment refresh.
    data class State(
        val paymentUrlsModel: AppointmentPaymentUrlModel? = null,
        val orderPaymentCheckingOperation: DataProcessingOperation = DataProcessingOperation.Idle
    )

    /**
     * События роутера
     */
    sealed class Events : CoordinatorEvent() {
        /**
         * Sent through coordinatorRouter to end the screen: Cancelled on Close, Ok(Success) or
         * Ok(Failed) after a payment refresh.
         */
        data class FinishWithResult(val result: ReturnResult<PaymentResult>) : Events()
    }
}
