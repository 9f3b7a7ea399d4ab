/*
 * Wires the select-patient screen's MVI loop under a start/stop lifecycle. UI events become
 * feature wishes, each feature state becomes a view model of checkable patient rows, and feature
 * news go to the view unchanged. The rows list the main patient first, then that patient's wards.
 */
package ru.welratec.magerya.app.analysistabs.selectpatient.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.analysistabs.selectpatient.SelectPatientFeature
import ru.welratec.magerya.app.analysistabs.selectpatient.SelectPatientView
import ru.welratec.magerya.ui.delegates.CheckableNameUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: SelectPatientFeature,
    private val context: Context,
    private val param: SelectPatientView.Param,
) : BindingsBase<
        ViewModel,
        UiEvent,
        SelectPatientFeature.News
>() {

    // StartStopBinderLifecycle connects the three bindings on start and disconnects them on stop,
    // so no events or states flow while the screen is stopped.
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<SelectPatientFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, param))
        binder.bind(feature.news to newsConsumer)
    }

    // Maps each UI event to exactly one wish. A confirm tap becomes Apply, and a row tap becomes
    // SelectPatient carrying the tapped id.
    private class UiEventTransformer : (UiEvent) -> SelectPatientFeature.Wish {
        override fun invoke(event: UiEvent): SelectPatientFeature.Wish =
            when (event) {
                is UiEvent.SelectClick -> SelectPatientFeature.Wish.Apply
                is UiEvent.PatientClicked -> SelectPatientFeature.Wish.SelectPatient(event.id)
            }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val param: SelectPatientView.Param
    ) : (SelectPatientFeature.State) -> ViewModel {

        override fun invoke(
            state: SelectPatientFeature.State
        ): ViewModel {
            // With no loaded data the list is empty. Otherwise the main patient and every ward
            // each get one row.
            val patients: List<CheckableNameUIModel> = if (state.data == null)
                emptyList()
            else buildList {
                add(
                    CheckableNameUIModel(
                        id = state.data.id,
                        fullName = state.data.fullName,
                        isChecked = state.selectedPatient.id == state.data.id
                    )
                )
                addAll(
                    state.data.wards.map {
                        CheckableNameUIModel(
                            id = it.id,
                            fullName = it.fullName,
                            isChecked = state.selectedPatient.id == it.id
                        )
                    }
                )
            }


            return ViewModel(
                data = patients,
                isMainLoaderVisible = state.dataOp.inProgress
            )
        }
    }
}
