/*
 * Lets the user choose patients, the account holder and that account's wards, and returns the
 * choice through the coordinator router. On start the bootstrapper issues LoadData, and the actor
 * fetches the profile with the stored token. The reducer then keeps the account in state. Each
 * user wish is wrapped in Action.Execute, which the actor turns into an Effect that the reducer
 * folds into the selected list. Apply sends the current selection back under the param's request
 * code. Cancel sends back the list the screen was opened with. A failed profile load is published
 * as news through CommonUtils.processError.
 */
package ru.welratec.magerya.app.profile.documents.filterpatient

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
 * The selection starts from param.patients, and the actor keeps the same param so that Cancel can
 * answer with that starting list and both results carry its request code.
 */
class FilterPatientFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: FilterPatientView.Param,
    authInteractor: AuthInteractor,
    prefsManager: PrefsManager
) : BaseFeature<FilterPatientFeature.Wish, FilterPatientFeature.Action, FilterPatientFeature.Effect, FilterPatientFeature.State, FilterPatientFeature.News>(
    initialState = State(selectedPatients = param.patients),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(coordinatorRouter, authInteractor, prefsManager, param),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    sealed class Wish {
        /**
         * Toggles one patient; the id is matched against the account's own id first, then against
         * its wards.
         */
        class SelectPatient(val id: Long) : Wish()

        data object Clear : Wish()

        data object Cancel : Wish()

        data object Apply : Wish()
    }

    sealed class Action {

        data class Execute(val wish: Wish) : Action()

        data class LoadData(val loadingType: LoadingType) : Action()
    }

    sealed class Effect {

        data class PatientSelected(val patient: PatientModel) : Effect()

        data class PatientUnselected(val patient: PatientModel) : Effect()

        data object ClearSelectedPatients : Effect()

        data object EventSend : Effect()

        data class AccountLoadingEffect(val effect: DataProcessingEffect<AccountModel>) : Effect()
    }

    // data stays null until the profile arrives, and selectedPatients keeps the order in which
    // patients were selected.
    data class State(
        val data: AccountModel? = null,
        val selectedPatients: List<PatientModel>,
        val dataOp: DataProcessingOperation = DataProcessingOperation.Idle
    )

    sealed class News {

        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class ActorImpl (
        private val coordinatorRouter: CoordinatorRouter,
        private val authInteractor: AuthInteractor,
        private val prefsManager: PrefsManager,
        private val param: FilterPatientView.Param
    ) : (State, Action) -> Observable<out Effect> {

        // Emitting here stops a profile load that is still in progress
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (val wish = action.wish) {
                        is Wish.Clear -> {
                            Observable.just<Effect>(Effect.ClearSelectedPatients).subscribeOn(Schedulers.io())
                        }

                        is Wish.Apply -> {
                            // fromCallable defers the router call until subscription, so the event
                            // is sent on an io thread and EventSend follows on the main thread.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(Events.FinishWithResult(ReturnResult.Ok(
                                    requestCode = param.requestCode,
                                    res = state.selectedPatients
                                )))
                                Effect.EventSend
                            }.subscribeOn(Schedulers.io())
                        }

                        is Wish.Cancel -> {
                            // Discards every toggle made here and returns the original
                            // param.patients, still wrapped as ReturnResult.Ok.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(Events.FinishWithResult(ReturnResult.Ok(
                                    requestCode = param.requestCode,
                                    res = param.patients
                                )))
                                Effect.EventSend
                            }.subscribeOn(Schedulers.io())
                        }

                        is Wish.SelectPatient -> {
                            // A tap before the profile has loaded produces no effect at all.
                            if (state.data == null) {
                                Observable.empty<Effect>().subscribeOn(Schedulers.io())
                            } else {
                                // The account's own id builds a PatientModel from the account
                                // fields. Any other id is looked up among the wards, and an id
                                // that is not found yields null.
                                val patient = if (wish.id == state.data.id) {
                                    PatientModel(0L, state.data.id, state.data.firstName, state.data.lastName, state.data.patronymic, state.data.birthdate, state.data.isChild)
                                } else {
                                    state.data.wards.find { it.id == wish.id }
                                }
                                if (patient != null) {
                                    // Selection is a toggle keyed by id. With [A(id 5)] selected,
                                    // tapping 5 yields PatientUnselected and tapping 7 yields
                                    // PatientSelected, so the reducer never sees a duplicate.
                                    val exists = state.selectedPatients.find { it.id == patient.id }
                                    if (exists != null) {
                                        Observable.just<Effect>(Effect.PatientUnselected(patient)).subscribeOn(Schedulers.io())
                                    } else {
                                        Observable.just<Effect>(Effect.PatientSelected(patient)).subscribeOn(Schedulers.io())
                                    }
                                } else {
                                    Observable.empty<Effect>().subscribeOn(Schedulers.io())
                                }
                            }
                        }
                    }.observeOnMainThread()
                }

                is Action.LoadData -> {
                    // Firing the signal before the new chain exists cuts off any earlier
                    // getProfile still running via its takeUntil. A PublishSubject does not
                    // replay, so the new subscription does not see this emission and is not
                    // stopped by it.
                    interruptLoadDataSignal.onNext(Unit)
                    // The token is read when the action runs, and startWith makes Processing the
                    // first effect, ahead of the result or the error.
                    authInteractor.getProfile(prefsManager.token().get())
                        .takeUntil(interruptLoadDataSignal)
                        .mapResult(
                            { Effect.AccountLoadingEffect(effect = DataProcessingEffect.Processed(it)) },
                            { Effect.AccountLoadingEffect(effect = DataProcessingEffect.ProcessingError(it)) }
                        ).observeOnMainThread().startWith(Effect.AccountLoadingEffect(effect = DataProcessingEffect.Processing()))
                }
            }
        }
    }

    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {

        /**
         * Only a profile load error yields news, and only when processError returns something for
         * that throwable; otherwise this returns null.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = when (effect) {
            is Effect.AccountLoadingEffect -> when (effect.effect) {
                is DataProcessingEffect.ProcessingError -> CommonUtils.processError(context, effect.effect.throwable)?.let(News::Base)
                else -> null
            }

            else -> null
        }
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {

        /**
         * No effect leads to a follow-up action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = when (effect) {
            else -> null
        }
    }

    class ReducerImpl : (State, Effect) -> State {

        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.ClearSelectedPatients -> {
                state.copy(selectedPatients = listOf())
            }

            is Effect.PatientSelected -> {
                // Appends to the end; the actor's existence check keeps ids unique.
                state.copy(selectedPatients = state.selectedPatients + effect.patient)
            }

            is Effect.PatientUnselected -> {
                // Removes every entry whose id matches, not just the first one.
                state.copy(selectedPatients = state.selectedPatients.filterNot { it.id == effect.patient.id })
            }

            is Effect.EventSend -> {
                // EventSend changes nothing; the copy equals the current state.
                state.copy()
            }

            is Effect.AccountLoadingEffect -> when (effect.effect) {
                is DataProcessingEffect.Processing -> { state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS)) }
                is DataProcessingEffect.Processed -> { state.copy(dataOp = DataProcessingOperation.Idle, data = effect.effect.payload) }
                is DataProcessingEffect.ProcessingError -> {
                    // Any throwable, whatever its type, maps to NETWORK_ERROR, and the account
                    // data from an earlier success stays in state.
                    when (effect.effect.throwable) {
                        else -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
                    }
                }
            }
        }
    }

    class BootstrapperImpl : () -> Observable<out Action> {

        override fun invoke(): Observable<out Action> {
            // Emits a single LoadData with LOAD when the feature starts, delivered on the main
            // thread.
            return Observable.merge(listOf(
                Observable.just(Action.LoadData(loadingType = LoadingType.LOAD)),
            )).observeOnMainThread()
        }
    }

    sealed class Events : CoordinatorEvent() {

        /**
         * Carries the chosen list back to whoever handles the coordinator event.
         */
        data class FinishWithResult(val result: ReturnResult<List<PatientModel>>) : Events()

        data object Close : Events()
    }
}
