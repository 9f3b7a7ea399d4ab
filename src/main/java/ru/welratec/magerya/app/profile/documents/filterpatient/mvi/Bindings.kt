/*
 * Connects the patient filter screen to FilterPatientFeature while the lifecycle is between start
 * and stop. UI events become feature wishes, and each feature state becomes a ViewModel of
 * checkable patient rows plus loader and button flags. News from the feature go to the screen
 * unchanged. The binder holds the connections, so they only carry data while the screen is
 * started.
 */
package ru.welratec.magerya.app.profile.documents.filterpatient.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.profile.documents.filterpatient.FilterPatientFeature
import ru.welratec.magerya.app.profile.documents.filterpatient.FilterPatientView
import ru.welratec.magerya.ui.delegates.CheckableNameUIModel

/**
 * Works in one direction per connection: the view feeds events in, and the feature feeds states
 * and news out.
 */
class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: FilterPatientFeature,
    private val context: Context,
    private val param: FilterPatientView.Param,
) : BindingsBase<ViewModel, UiEvent, FilterPatientFeature.News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so
     * events sent while stopped do not reach the feature.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<FilterPatientFeature.News>,
    ) {
        // Inputs
        binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))

        // View models
        binder.bind(using(feature to viewModelConsumer, ViewModelTransformer(context, param)))

        // News
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The when is exhaustive over the sealed UiEvent, so adding an event type forces a matching
     * wish here.
     */
    private class UiEventTransformer : Function1<UiEvent, FilterPatientFeature.Wish> {
        override fun invoke(event: UiEvent): FilterPatientFeature.Wish {
            return when (event) {
                is UiEvent.PatientClicked -> FilterPatientFeature.Wish.SelectPatient(event.id)
                is UiEvent.SelectClick -> FilterPatientFeature.Wish.Apply
                // Clear is an object, so it is matched by equality rather than by type.
                UiEvent.Clear -> FilterPatientFeature.Wish.Clear
            }
        }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val param: FilterPatientView.Param,
    ) : Function1<FilterPatientFeature.State, ViewModel> {
        override fun invoke(state: FilterPatientFeature.State): ViewModel {
            return ViewModel(
                data = state.data?.let {
                    buildList {
                        // A row is checked when selectedPatients holds an entry with the same id.
                        // For example, main patient 1 with wards 2 and 3 and selected [3] gives
                        // rows 1 unchecked, 2 unchecked and 3 checked.
                        add(
                            CheckableNameUIModel(
                                id = it.id,
                                fullName = it.fullName,
                                isChecked = state.selectedPatients.find { p -> p.id == it.id } != null,
                            )
                        )
                        addAll(
                            it.wards.map {
                                CheckableNameUIModel(
                                    id = it.id,
                                    fullName = it.fullName,
                                    isChecked = state.selectedPatients.find { p -> p.id == it.id } != null,
                                )
                            }
                        )
                    }
                } ?: emptyList(),
                isMainLoaderVisible = state.dataOp.inProgress,
                isSelectButtonAccessible = state.dataOp.isIdle,
            )
        }
    }

}
