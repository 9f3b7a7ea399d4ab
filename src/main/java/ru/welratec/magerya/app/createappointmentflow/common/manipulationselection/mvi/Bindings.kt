/*
 * Wires the manipulation selection screen's MVI loop. UI events become feature wishes, feature
 * states become view models, and news reaches the screen unchanged. All three connections share
 * one binder tied to the given Lifecycle. They exist only after setup has been called.
 */
package ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionFeature.State
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionFeature.Wish
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionView.Param
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.welratec.magerya.ui.delegates.ManipulationUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ManipulationSelectionFeature,
    private val context: Context,
    private val param: Param,
    private val createReceptionManager: CreateReceptionManager
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so no
     * events or states flow while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, param, createReceptionManager))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, Wish> {
        /**
         * This is a `when` expression over the sealed UiEvent, so it must be exhaustive. A new
         * event will not compile until it is mapped here.
         */
        override fun invoke(uiEv: UiEvent): Wish = when (uiEv) {
            is UiEvent.CreateReceptionClicked -> Wish.CreateReception(uiEv.id)
            UiEvent.RefreshData -> Wish.RefreshData
            UiEvent.ChangePatientClicked -> Wish.BackToPatientSelection
            is UiEvent.SearchTextChanging -> Wish.SearchTextChanging(uiEv.text)
            UiEvent.ExecuteSearch -> Wish.ExecuteSearch
            UiEvent.CloseClicked -> Wish.Close
        }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val param: Param,
        private val createReceptionManager: CreateReceptionManager
    ) : Function1<State, ViewModel> {

        override fun invoke(state: State): ViewModel {
            // Items are mapped first and then filtered by a case-insensitive substring match on
            // searchText. For example, "ULT" keeps "Consultation". An empty search text keeps
            // every item, and null data yields an empty list.
            val manipulations = state.data
                ?.map {
                    ManipulationUIModel(
                        id = it.id,
                        serviceName = it.service.name,
                        price = it.service.price.toString()
                    )
                }
                ?.filter {
                    it.serviceName.contains(state.searchText, true)
                }
                .orEmpty()

            // The full-screen loader shows only when loading finds no items yet, or while the
            // appointment request is in progress. Items that are already shown stay visible during
            // a reload.
            val isMainLoaderVisible = (state.dataOp.isLoading && state.data.isNullOrEmpty())
                    || state.appointmentRequestsInfoOp.inProgress

            // For example, loading with three items already present shows the pull-to-refresh
            // indicator instead of the main loader.
            val isPtrVisible = when {
                state.dataOp.isRefreshing -> true
                state.dataOp.isLoading -> !state.data.isNullOrEmpty()
                else -> false
            }

            return ViewModel(
                /* data = */ manipulations,
                /* isMainLoaderVisible = */ isMainLoaderVisible,
                /* isPullToRefreshVisible = */ isPtrVisible,
                /* patientFullName = */ createReceptionManager.patient?.fullName.orEmpty()
            )
        }
    }
}
