/*
 * Wires the bottom-sheet calendar feature to its view in MVI style. UI events are turned into
 * wishes and fed into the feature. Each feature state is turned into a view model, and news goes
 * straight to the news consumer. The bindings exist only once setup is called, and a start/stop
 * lifecycle drives all three.
 */
package ru.welratec.magerya.app.bottomsheetcalendar.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarFeature
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarFeature.News
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarFeature.State
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarFeature.Wish
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarView.Param

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: BottomSheetCalendarFeature,
    private val context: Context,
    private val param: Param
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * The binder connects the streams when the lifecycle starts and disconnects them when it
     * stops, so nothing flows between stop and the next start.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, param))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        override fun invoke(event: UiEvent): Wish =
            when (event) {
                is UiEvent.SelectClick -> Wish.Apply
                // The `when` is exhaustive over the sealed UiEvent, so adding a new event type
                // needs a new branch here.
                UiEvent.ClearTime -> Wish.ClearTime
                is UiEvent.DateChanged -> Wish.ChangeDate(event.currentModel)
            }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val param: Param
    ) : (State) -> ViewModel {
        /**
         * The state is not read, so every state gives the same ViewModel with stub set to true.
         */
        override fun invoke(state: State): ViewModel =
            ViewModel(
                stub = true
            )
    }
}
