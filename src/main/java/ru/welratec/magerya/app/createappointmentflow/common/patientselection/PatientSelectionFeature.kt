/*
 * Runs a patient-picking screen as a feature assembled from a bootstrapper, an actor, a reducer, a
 * post-processor and a news publisher, all handed to BaseFeature. View wishes become actions:
 * RefreshData becomes a refresh load, and every other wish is wrapped in Execute. The bootstrapper
 * starts the first profile load and asks for a refresh whenever a ward-creation result arrives.
 * The actor fetches the account profile, saves it to prefs and emits loading effects that the
 * reducer folds into State. Selecting a patient or closing sends a coordinator event built from
 * the loaded account, and load errors become News.
 */
package ru.welratec.magerya.app.createappointmentflow.common.patientselection

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect2
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionFeature.Action
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionFeature.Effect
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionFeature.State
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionFeature.Wish
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ProfileWrapperModel
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Produces actions without any wish from the view; here it starts the first load and listens for
 * ward results.
 */
internal typealias Bootstrapper = () -> Observable<out Action>

/**
 * Turns the current state and one effect into the next state.
 */
internal typealias Reducer = (State, Effect) -> State

/**
 * Takes an action, its effect and the state, and may return another action; null means none.
 */
internal typealias PostProcessor = (Action, Effect, State) -> Action?

internal typealias Actor = (State, Action) -> Observable<out Effect>

/**
 * Takes an action, its effect and the state, and returns a one-off News item or null when there is
 * nothing to report.
 */
internal typealias NewsPublisher = (Action, Effect, State) -> News?

class PatientSelectionFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: PatientSelectionView.Param,
    authInteractor: AuthInteractor,
    prefsManager: PrefsManager,
    commonResultManager: CommonResultManager,
) : BaseFeature<Wish, Action, Effect, State, News>(
    initialState = State(isAddUser = param.isAddUser),
    bootstrapper = BootstrapperImpl(commonResultManager),
    wishToAction = { wish ->
        when(wish) {
            is Wish.RefreshData -> Action.LoadData(LoadingType.REFRESH)
            else -> Action.Execute(wish)
        }
    },
    actor = ActorImpl(
        context,
        coordinatorRouter,
        authInteractor,
        prefsManager,
        param
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {
    // Inputs from the view; SelectPatient's id is matched against the account's userId, then
    // against ward ids, and -1 has its own branch.
    sealed class Wish {
        class SelectPatient(val id: Long) : Wish()

        data object RefreshData : Wish()

        data object Close : Wish()
    }

    // data stays null until the first profile load succeeds; isAddUser is copied once from the
    // screen param and never changed by the reducer.
    data class State(
        val data: AccountModel? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val isAddUser: Boolean
    )

    // Sent through the coordinator router when the user picks a patient or leaves the screen.
    sealed class Events : CoordinatorEvent() {
        data class PatientSelected(val patient: PatientModel) : Events()

        data object Close : Events()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Loading effects wrap the profile result; EventSend only marks that a coordinator event went
    // out.
    sealed class Effect {
        data class AccountLoadingEffect(val effect: DataLoadingEffect2<AccountModel>) : Effect()

        data object EventSend : Effect()
    }

    sealed class Action {
        data class LoadData(val loadingType: LoadingType) : Action()

        data class Execute(val wish: Wish) : Action()
    }

    // The initial LOAD and one REFRESH for each wardAdded result under CREATE_WARD_REQUEST_CODE
    // are merged into one stream, so the list reloads after a ward is created.
    class BootstrapperImpl(private val commonResultManager: CommonResultManager) : Bootstrapper {
        override fun invoke(): Observable<out Action> {
            return Observable
                .merge(
                    Observable.just(Action.LoadData(LoadingType.LOAD)),
                    commonResultManager.wardAdded
                                .resultObservable(CREATE_WARD_REQUEST_CODE)
                        .map { Action.LoadData(LoadingType.REFRESH) }
                )
                .observeOnMainThread()
        }
    }

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val authInteractor: AuthInteractor,
        private val prefsManager: PrefsManager,
        private val param: PatientSelectionView.Param
    ) : Actor {
        // Emitting here cancels a profile request that is still in flight
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(
            state: State,
            action: Action
        ): Observable<out Effect> {
            return when (action)  {
                is Action.Execute -> {
                    when (action.wish) {
                        is Wish.RefreshData -> Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        is Wish.SelectPatient -> {
                            // Without a loaded account nothing can be matched, so no event is sent
                            // and no effect follows.
                            state.data ?: return Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()

                            Observable
                                .fromCallable {
                                    val patient = (action.wish as Wish.SelectPatient).let {
                                        // Picking the account holder: if userId is 42 and id is
                                        // 42, the patient gets the account's id as id and 42 as
                                        // accountId.
                                        if (it.id == state.data.userId) {
                                            PatientModel(
                                                id = state.data.id,
                                                accountId = state.data.userId,
                                                firstName = state.data.firstName,
                                                lastName = state.data.lastName,
                                                patronymic = state.data.patronymic,
                                                birthdate = state.data.birthdate,
                                                isChild = state.data.isChild
                                            )
                                        } else if (it.id != -1L) {
                                            // A ward is found by its own id, and its accountId is
                                            // then set to that same id; this changes the model
                                            // object held in state.data.wards. If no ward matches,
                                            // patient stays null.
                                            state.data.wards.firstOrNull {  patient ->
                                                patient.id == it.id
                                            }?.also { patient ->
                                                patient.accountId = it.id
                                            }
                                        } else {
                                            // An id of -1 stands for a ward that is yet to be created
                                            PatientModel(
                                                firstName = context.getStrings().get(R.string.new_ward)
                                            )
                                        }
                                    }

                                    // An unmatched ward id falls back to an empty PatientModel
                                    // here; the send runs on the io scheduler because of
                                    // subscribeOn.
                                    coordinatorRouter.sendEvent(Events.PatientSelected(patient ?: PatientModel()))

                                    // Only a marker for the reducer; the selected patient travels
                                    // in the coordinator event, not in state.
                                    Effect.EventSend
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.Close -> Observable
                            .fromCallable {
                                // The close event runs on the io scheduler, like the selection
                                // event.
                                coordinatorRouter.sendEvent(Events.Close)

                                Effect.EventSend
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                }

                is Action.LoadData -> {
                    val loadingType = action.loadingType

                    // If a REFRESH arrives while a LOAD is still running, the LOAD stops emitting
                    // and only the refresh result reaches the reducer.
                    interruptLoadDataSignal.onNext(Unit)

                    // The token is read from prefs each time a load starts, not kept in the actor.
                    authInteractor
                        .getProfile(prefsManager.token().get())
                        .takeUntil(interruptLoadDataSignal)
                        .mapResult(
                            {
                                // The fresh profile is written to prefs before the effect is
                                // built.
                                prefsManager.profileWrapper().set(ProfileWrapperModel(it))
                                when (loadingType) {
                                    // LoadingType picks the effect kind, so the reducer can tell a
                                    // first load from a refresh.
                                    LoadingType.LOAD -> Effect.AccountLoadingEffect(DataLoadingEffect2.Loaded(it))
                                    LoadingType.REFRESH -> Effect.AccountLoadingEffect(
                                        DataLoadingEffect2.Refreshed(
                                            it
                                        )
                                    )
                                }
                            },
                            { error ->
                                when (loadingType) {
                                    // Errors become effects instead of ending the stream with
                                    // onError.
                                    LoadingType.LOAD -> Effect.AccountLoadingEffect(DataLoadingEffect2.LoadingError(error))
                                    LoadingType.REFRESH -> Effect.AccountLoadingEffect(DataLoadingEffect2.RefreshingError(error))
                                }
                            }
                        )
                        .observeOnMainThread()
                        .startWith(
                            when (loadingType) {
                                // The progress effect goes out through startWith ahead of any
                                // network result, so the reducer switches to progress straight
                                // away.
                                LoadingType.LOAD -> Effect.AccountLoadingEffect(DataLoadingEffect2.Loading())
                                LoadingType.REFRESH -> Effect.AccountLoadingEffect(DataLoadingEffect2.Refreshing())
                            }
                        )
                }
            }
        }
    }

    // Loaded and Refreshed replace data and reset dataOp to Idle; both error effects keep the
    // previous data, so a failed refresh leaves the last list on screen.
    class ReducerImpl : Reducer {
        override fun invoke(
            state: State,
            effect: Effect
        ): State {
            return when (effect) {
                is Effect.AccountLoadingEffect -> {
                    when (val e = effect.effect) {
                        is DataLoadingEffect2.Loading -> state.copy(dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS))
                        is DataLoadingEffect2.Loaded -> state.copy(data = e.payload, dataOp = DataLoadingOperation.Idle)
                        is DataLoadingEffect2.LoadingError -> state.copy(dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR))
                        is DataLoadingEffect2.Refreshing -> state.copy(dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS))
                        is DataLoadingEffect2.Refreshed -> state.copy(data = e.payload, dataOp = DataLoadingOperation.Idle)
                        is DataLoadingEffect2.RefreshingError -> state.copy(dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR))
                    }
                }

                Effect.EventSend -> {
                    // EventSend changes nothing; the copy is equal to the current state.
                    state.copy()
                }
            }
        }
    }

    class PostProcessorImpl : PostProcessor {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? {
            // No effect ever leads to a follow-up action.
            return null
        }
    }

    // News is produced only for the two error effects; when CommonUtils.processError returns null,
    // no news is published.
    class NewsPublisherImpl(val context: Context) : NewsPublisher {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): News? {
            return when (effect) {
                is Effect.AccountLoadingEffect -> when (val e = effect.effect) {
                    is DataLoadingEffect2.LoadingError -> CommonUtils.processError(context, e.throwable)?.let { News.Base(it) }
                    is DataLoadingEffect2.RefreshingError -> CommonUtils.processError(context, e.throwable)?.let { News.Base(it) }
                    else -> null
                }
                else -> null
            }
        }
    }

    companion object {
        /**
         * The key under which the ward-creation result is requested from
         * commonResultManager.wardAdded.
         */
        const val CREATE_WARD_REQUEST_CODE = "ProvidersFeature.CREATE_WARD_REQUEST_CODE"
    }
}
