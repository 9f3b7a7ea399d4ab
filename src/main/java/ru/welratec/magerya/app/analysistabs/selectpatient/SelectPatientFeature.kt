/*
 * Drives a patient-selection screen as a BaseFeature state machine. At startup the bootstrapper
 * emits one load action, and the actor fetches the user's account profile using the stored token.
 * The reducer stores that account together with the loading status. Selecting an id picks the
 * account owner or one of its wards from the loaded account and makes it the selected patient.
 * Apply or Cancel sends a FinishWithResult event through the coordinator router, carrying the
 * request code from the param. Load failures become News through CommonUtils.processError.
 */
package ru.welratec.magerya.app.analysistabs.selectpatient

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.util.CommonUtils

/**
 * The initial selection comes from param.patient. Every Wish is wrapped directly in
 * Action.Execute, so the actor handles wishes without a separate mapping step.
 */
class SelectPatientFeature internal constructor(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: SelectPatientView.Param,
    authInteractor: AuthInteractor,
    prefsManager: PrefsManager
) : BaseFeature<
        SelectPatientFeature.Wish,
        SelectPatientFeature.Action,
        SelectPatientFeature.Effect,
        SelectPatientFeature.State,
        SelectPatientFeature.News>
    (
    initialState = State(
        selectedPatient = param.patient
    ),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(
        coordinatorRouter,
        authInteractor,
        prefsManager,
        param
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
){
    // data stays null until the first successful profile load, and selection depends on it.
    // selectedPatient is non-null from the start, so Apply always has a patient to return. dataOp
    // only reflects the account load.
    data class State(
        val data    : AccountModel? = null,
        val selectedPatient: PatientModel,
        val dataOp  : DataProcessingOperation = DataProcessingOperation.Idle
    )

    sealed class Wish {
        data object Apply : Wish()
        /**
         * The id is matched first against the account owner's id and then against the ids of the
         * owner's wards.
         */
        class SelectPatient(val id: Long) : Wish()
        data object Cancel: Wish()
    }

    sealed class Effect {
        data class AccountLoadingEffect(val effect : DataProcessingEffect<AccountModel>) : Effect()
        data class PatientSelected(val patient: PatientModel): Effect()
        /**
         * EventSend carries no data; it only gives the Apply and Cancel streams an effect to emit
         * after their event is sent.
         */
        data object EventSend: Effect()
    }

    sealed class Action {
        data class LoadData(val loadingType: LoadingType) : Action()
        data class Execute(val wish: Wish): Action()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent() {
        data object Close : Events()
        /**
         * The result is ReturnResult.Ok with the request code and the patient on Apply, and
         * ReturnResult.Cancelled with only the request code on Cancel.
         */
        data class FinishWithResult(val result: ReturnResult<PatientModel>) : Events()
    }

    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<out Action> {
            // The merged list holds a single source, so this emits exactly one LoadData(LOAD) when
            // the feature starts.
            return Observable.merge(
                listOf(
                    // При первом запуске фичи загрузим данные аккаунта пользователя
                    Observable.just(Action.LoadData(LoadingType.LOAD) as Action)
                )
            )
                .observeOnMainThread()
        }
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val authInteractor  : AuthInteractor,
        private val prefsManager    : PrefsManager,
        private val param: SelectPatientView.Param
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * This signal is shared by every LoadData call. Emitting it ends any in-flight getProfile
         * stream through takeUntil, so only the latest load can deliver effects. It is emitted
         * before the new stream subscribes, so the new load does not cancel itself.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        /**
         * LoadData emits Processing first, then either Processed or ProcessingError. Each Execute
         * branch emits at most one effect.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.LoadData -> {
                    // Cancel the previous profile loading
                    interruptLoadDataSignal.onNext(Unit)
                    // Start a new profile loading
                    authInteractor
                        .getProfile(prefsManager.token().get())
                        .takeUntil(interruptLoadDataSignal)  // Cancel operation when interrupt signal is received
                        .mapResult(
                            { Effect.AccountLoadingEffect(DataProcessingEffect.Processed(it)) },
                            { Effect.AccountLoadingEffect(DataProcessingEffect.ProcessingError(it)) }
                        )
                        .observeOnMainThread()
                        .startWith(Effect.AccountLoadingEffect(DataProcessingEffect.Processing()))
                }
                is Action.Execute -> {
                    when (action.wish) {
                        is Wish.SelectPatient -> {
                            // For example, take an account with id 10 and wards 11 and 12. Id 10
                            // builds a PatientModel from the owner's own fields, id 12 returns
                            // ward 12, and id 99 gives null. The result is also null while
                            // state.data has not loaded yet.
                            val ward: PatientModel? = state.data?.let { data ->
                                if (action.wish.id != data.id) {
                                    val ward = data.wards.find { it.id == action.wish.id }
                                    ward
                                } else {
                                    // The account owner is selected as the patient
                                    PatientModel(
                                        id = data.id,
                                        firstName = data.firstName,
                                        lastName = data.lastName,
                                        patronymic = data.patronymic,
                                        birthdate = data.birthdate,
                                        isChild = data.isChild
                                    )
                                }
                            }
                            // A null match completes without any effect, so the selected patient
                            // stays as it was and the wish is silently ignored.
                            if(ward == null) {
                                Observable.empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            } else {
                                Observable.just(Effect.PatientSelected(ward))
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }
                        }
                        is Wish.Apply -> {
                            Observable
                                .fromCallable {
                                    // This reads state.selectedPatient as it was when the action
                                    // was processed. The event is sent on the io scheduler, and
                                    // EventSend is emitted on the main thread afterwards.
                                    coordinatorRouter.sendEvent(Events.FinishWithResult(ReturnResult.Ok(param.requestCode, state.selectedPatient)))
                                    Effect.EventSend
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.Cancel -> {
                            Observable
                                .fromCallable {
                                    // The cancel result carries only the request code. The current
                                    // selection is not returned.
                                    coordinatorRouter.sendEvent(Events.FinishWithResult(ReturnResult.Cancelled(param.requestCode)))
                                    Effect.EventSend
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }
            }
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.AccountLoadingEffect -> {
                    // Processing sets dataOp to PROGRESS. Processed stores the account and resets
                    // dataOp to Idle. ProcessingError sets NETWORK_ERROR but keeps any previously
                    // loaded account data.
                    when (effect.effect) {
                        is DataProcessingEffect.Processing ->
                            state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                        is DataProcessingEffect.Processed ->
                            state.copy(
                                data = effect.effect.payload,
                                dataOp = DataProcessingOperation.Idle)
                        is DataProcessingEffect.ProcessingError ->
                            state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                    }
                }
                is Effect.PatientSelected -> {
                    // This replaces the selection only; the loaded account data is left untouched.
                    state.copy(selectedPatient = effect.patient)
                }
                // The returned copy is equal to the current state, so sending an event changes
                // nothing that is rendered.
                Effect.EventSend -> state.copy()
            }
        }
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Returning null means no effect ever triggers a follow-up action.
            return null
        }
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.AccountLoadingEffect -> {
                    when (effect.effect) {
                        is DataProcessingEffect.ProcessingError -> {
                            // Only load errors produce news. If processError returns null, no news
                            // is published for that error.
                            CommonUtils.processError(context, effect.effect.throwable)?.let { News.Base(it) }
                        }
                        else -> null
                    }
                }
                else -> null
            }
        }
    }
}
