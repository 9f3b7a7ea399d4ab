/*
 * Connects a patient selection screen to its feature. UI events become wishes, feature states
 * become view models, and news goes to the news consumer as it is. setup only declares these three
 * connections.
 */
package ru.welratec.magerya.app.createappointmentflow.common.patientselection.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionFeature
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.PatientUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: PatientSelectionFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, PatientSelectionFeature.News>() {

    /**
     * Connections made through this binder are connected when the given lifecycle starts and
     * disconnected when it stops.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<PatientSelectionFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * Maps each UI event to exactly one wish. Because the when is exhaustive over the sealed
     * class, any new event needs its own branch here.
     */
    private class UiEventTransformer : (UiEvent) -> PatientSelectionFeature.Wish {
        override fun invoke(event: UiEvent): PatientSelectionFeature.Wish = when (event) {
            is UiEvent.PatientClicked -> PatientSelectionFeature.Wish.SelectPatient(event.id)
            UiEvent.RefreshData -> PatientSelectionFeature.Wish.RefreshData
            UiEvent.CloseClicked -> PatientSelectionFeature.Wish.Close
        }
    }

    private class ViewModelTransformer(private val context: Context) :
        (PatientSelectionFeature.State) -> ViewModel {
        override fun invoke(state: PatientSelectionFeature.State): ViewModel {
            // With no loaded data the list is empty. Otherwise the account owner comes first, then
            // each ward in its given order, and, when adding is allowed, the new-ward entry last.
            // A missing birthdate gives an empty string rather than dropping the row.
            val data: List<DiffItem> = state.data?.let {
                val result = mutableListOf<DiffItem>()
                result += PatientUIModel(
                    it.userId, it.fullName, it.birthdate?.let { date -> DateUtils.formatDate5(date) } ?: ""
                )
                result += it.wards.map { ward ->
                    PatientUIModel(
                        ward.id, ward.fullName, ward.birthdate?.let { date -> DateUtils.formatDate5(date) } ?: ""
                    )
                }
                if (state.isAddUser) {
                    // Entry with id -1 stands for adding a new ward
                    result += PatientUIModel(-1, context.strings[R.string.new_ward], "")
                }
                return@let result
            } ?: listOf()

            return ViewModel(
                data = data,
                isMainLoaderVisible = state.dataOp.isLoading,
                isPullToRefreshVisible = state.dataOp.isRefreshing ||
                        (state.dataOp.isLoading && state.data != null),
                isContentContainerVisible = state.data != null
            )
        }
    }
}
