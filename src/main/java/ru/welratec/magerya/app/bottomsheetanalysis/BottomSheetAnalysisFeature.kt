/*
 * Drives a bottom sheet that loads a patient's analysis records and lets the user confirm an
 * upload, built as a BaseFeature of wishes, actions, effects and state. At start the bootstrapper
 * emits LoadData. The actor answers it by querying AnalysisInteractor with the patient and doctor
 * ids from Param and turning success or failure into a DataProcessingEffect, which the reducer
 * folds into State. UploadAnalysisClick reaches the actor wrapped in Execute. The actor then sends
 * a FinishWithResult event through the CoordinatorRouter and emits EventSend, which leaves the
 * state as it is. The post processor and news publisher always return null, so no follow-up
 * actions or news are produced.
 */
package ru.welratec.magerya.app.bottomsheetanalysis

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.Action
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.Effect
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.News
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.State
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.Wish
import ru.welratec.magerya.common.data.interactors.AnalysisInteractor
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisItemInfoModel
import ru.welratec.magerya.common.data.models.enums.InformAction

 /**
  * The router, interactor and Param are handed only to ActorImpl, and the context goes to both
  * ActorImpl and NewsPublisherImpl.
  */
 class BottomSheetAnalysisFeature(
      coordinatorRouter: CoordinatorRouter,
      context: Context,
      param: BottomSheetAnalysisView.Param,
      analysisInteractor: AnalysisInteractor,
) : BaseFeature<Wish, Action, Effect, State, News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        analysisInteractor = analysisInteractor,
        param = param,
    ),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(context = context),
    postProcessor = PostProcessorImpl()
) {

    // The state starts as LOADING and leaves it when a Loaded or LoadingError result arrives.
    enum class AnalysisLoaderState {
        /**
         * EMPTY covers both an empty result and a failed load. NO_LOADING means at least one
         * record arrived, so a payload of three items gives NO_LOADING.
         */
        LOADING, EMPTY, NO_LOADING
    }

    /**
     * Effects
     */
    sealed class Effect {
        /**
         * The actor only ever wraps Loaded or LoadingError here, so the reducer's Refreshing,
         * Refreshed, RefreshingError and Loading branches are not reached from this class.
         */
        data class DataProcessingEffect(val result: DataLoadingEffect<AnalysisItemInfoModel>) : Effect()
        /**
         * Marks that the finish event has already been handed to the router and carries no data.
         */
        data object EventSend : Effect()
    }

    /**
     * States
     */
    data class State(
        val isLoad: AnalysisLoaderState = AnalysisLoaderState.LOADING,
        val data: List<AnalysisItemInfoModel>? = null,
    )

    /**
     * Wishes
     */
    sealed class Wish {
        /**
         * wishToAction wraps every wish in Action.Execute, so the actor sees this click only as
         * Execute(UploadAnalysisClick).
         */
        data object UploadAnalysisClick : Wish()
    }

    /**
     * News
     */
    sealed class News

    /**
     * Actions
     */
    sealed class Action {
        /**
         * Emitted once by the bootstrapper, so the records are requested a single time per feature
         * instance.
         */
        data object LoadData : Action()
        data class Execute(val wish: Wish) : Action()

    }

    // Subclasses are delivered through coordinatorRouter.sendEvent rather than through News.
    sealed class Events : CoordinatorEvent(){
        /**
         * The ReturnResult.Ok built in the actor pairs the caller's requestCode with
         * PRIMARY_ACTION, letting the receiver match the reply to its request.
         */
        data class FinishWithResult(val result: ReturnResult<InformAction>) : Events()
    }

    /**
     * Bootstrapper
     */
    class BootstrapperImpl : Function0<Observable<out Action>> {
        override fun invoke(): Observable<out Action> {
            // The merged list holds one source, so the stream emits LoadData exactly once and then
            // completes, delivered on the main thread.
            return Observable.merge(
                listOf(
                    Observable.just(Action.LoadData)
                )
            ).observeOnMainThread()
        }
    }

    /**
     * Actor
     */
    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val analysisInteractor: AnalysisInteractor,
        private val param: BottomSheetAnalysisView.Param
    ) : Function2<State, Action, Observable<out Effect>> {
        override fun invoke(state: State, action: Action): Observable<out Effect> =
            when (action) {
                is Action.Execute -> when (action.wish) {
                    is Wish.UploadAnalysisClick -> {
                        // fromCallable delays sendEvent until subscription and runs it on the io
                        // scheduler. If sendEvent throws, the stream ends with that error and no
                        // EventSend is emitted.
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(
                                Events.FinishWithResult(ReturnResult.Ok(
                                    param.requestCode,
                                    InformAction.PRIMARY_ACTION))
                            )
                            // Only returned after sendEvent has completed.
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                }

                is Action.LoadData -> getPatientAnalysis(param.doctorId, param.patientId)

            }

        /**
         * The interactor takes the patient id first and the doctor id inside a one-element list,
         * so swapping the Param fields would query the wrong records.
         */
        private fun getPatientAnalysis(doctorId: Long, patientId: Long): Observable<out Effect> {
            return analysisInteractor.getAnalysisInfoByUser(patientId, listOf(doctorId))
                .mapResult(
                    { Effect.DataProcessingEffect(DataLoadingEffect.Loaded(it)) },
                    {
                        // After a failed load the reducer sets isLoad to EMPTY and data stays
                        // null.
                        Effect.DataProcessingEffect(DataLoadingEffect.LoadingError(it))
                    }
                )
                .observeOnMainThread()
        }
    }

    /**
     * Reducer
     */
    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                is Effect.DataProcessingEffect -> when (val result = effect.result) {
                    is DataLoadingEffect.Loaded -> state.copy(
                        isLoad = when {
                            // An empty payload gives EMPTY with data set to an empty list, whereas
                            // a LoadingError gives EMPTY with data left null, so the two cases can
                            // still be told apart by data.
                            result.payload.isEmpty() -> AnalysisLoaderState.EMPTY
                            else -> AnalysisLoaderState.NO_LOADING
                        },
                        data = result.payload
                    )

                    is DataLoadingEffect.Refreshed -> state
                    is DataLoadingEffect.Refreshing -> state
                    is DataLoadingEffect.RefreshingError -> state
                    is DataLoadingEffect.Loading -> state
                    is DataLoadingEffect.LoadingError -> state.copy(isLoad = AnalysisLoaderState.EMPTY)
                }

                // copy() with no arguments returns a state equal to the current one, so the click
                // changes nothing visible.
                Effect.EventSend -> state.copy()
            }
    }


    /**
     * PostProcessor
     */
    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        /**
         * Returning null means no effect ever triggers a further action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? =
            null
    }

    /**
     * News Publisher
     */
    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        /**
         * Returning null for every input means this feature never emits News.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? =
            null
    }
}
