/*
 * Connects the appointment tabs feature to its screen. The refresh event becomes a wish, each
 * state becomes a ViewModel with loader flags and both appointment lists, and news passes through
 * unchanged. The bindings run on a Binder with a start/stop lifecycle once setup is called.
 */
package ru.welratec.magerya.app.appointments.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.appointments.AppointmentTabsFeature
import ru.welratec.magerya.app.appointments.AppointmentTabsFeature.News
import ru.welratec.magerya.app.appointments.AppointmentTabsFeature.State
import ru.welratec.magerya.app.appointments.AppointmentTabsFeature.Wish

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: AppointmentTabsFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, News>() {

    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        binder.bind(
            using(
                uiEventsObservableSource to feature,
                UiEventTransformer()
            )
        )
        binder.bind(
            using(
                feature to viewModelConsumer,
                ViewModelTransformer(context)
            )
        )
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        override fun invoke(uiEvent: UiEvent): Wish =
            when (uiEvent) {
                // Transform UI events into wishes
                UiEvent.RefreshData -> Wish.RefreshData
            }
    }

    private class ViewModelTransformer(
        private val context: Context
    ) : (State) -> ViewModel {
        override fun invoke(state: State): ViewModel {

            val isMainLoading = if (state.dataOp.isLoading)
                // Infix or binds tighter than &&, so this reads as (either list is null or empty)
                // and not a silent update. For example, loading with actual = null, archive = [a]
                // and no silent update gives true.
                state.actualAppointments.isNullOrEmpty() or state.archiveAppointments.isNullOrEmpty() && !state.isSilentUpdate
            else
                false

            // A non-silent refresh always shows pull-to-refresh, and so does a non-silent load
            // when both lists are already non-empty. For example, loading with two filled lists
            // gives main loader false and pull-to-refresh true, while a silent update hides both.
            val isRefreshLoading = if (state.dataOp.isRefreshing && !state.isSilentUpdate)
                true
            else if (state.dataOp.isLoading && (!state.actualAppointments.isNullOrEmpty() && !state.archiveAppointments.isNullOrEmpty())) {
                if (state.isSilentUpdate) false else true
            } else
                false

            // Null lists become empty lists, so the view never receives null.
            return ViewModel(
                isMainLoaderVisible = isMainLoading,
                isPullToRefreshVisible = isRefreshLoading,
                actualAppointments = state.actualAppointments ?: listOf(),
                archiveAppointments = state.archiveAppointments ?: listOf()
            )
        }
    }
}
