/*
 * Connects the slot-selection screen to SlotSelectionTabsFeature through a Binder tied to the
 * given lifecycle. UI events become feature wishes, each feature state becomes a ViewModel for
 * rendering, and news passes to the consumer unchanged.
 */
package ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.NoSlotsUIModel
import ru.welratec.magerya.ui.delegates.SlotTimeUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: SlotSelectionTabsFeature,
    private val context: Context,
) : BindingsBase<ViewModel, UiEvent, SlotSelectionTabsFeature.News>() {

    /**
     * StartStopBinderLifecycle connects on start and disconnects on stop, so the bindings made in
     * setup only deliver while the screen is started.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<SlotSelectionTabsFeature.News>,
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer() : (UiEvent) -> SlotSelectionTabsFeature.Wish {
        override fun invoke(event: UiEvent): SlotSelectionTabsFeature.Wish =
            when (event) {
                UiEvent.RefreshData -> SlotSelectionTabsFeature.Wish.RefreshData
                is UiEvent.DayClicked -> SlotSelectionTabsFeature.Wish.SelectDay(event.day)
                is UiEvent.TimeClicked -> SlotSelectionTabsFeature.Wish.SelectTime(event.position.toInt())
                UiEvent.CreateReceptionClicked -> SlotSelectionTabsFeature.Wish.CreateReception
                UiEvent.ClosestTimeClicked -> SlotSelectionTabsFeature.Wish.CreateClosestTimeReception
                UiEvent.CloseClicked -> SlotSelectionTabsFeature.Wish.Close
            }
    }

    private class ViewModelTransformer(private val context: Context) :
        (SlotSelectionTabsFeature.State) -> ViewModel {
        override fun invoke(state: SlotSelectionTabsFeature.State): ViewModel {
            val slots = state.slots

            var data: List<DiffItem> = listOf()
            if (slots != null) {
                // Takes the slot list for the selected date; if no entry matches, daySlots is
                // empty and the list shows the no-slots placeholder.
                val daySlots = slots.find { it.first == state.selectedDate }?.second ?: listOf()
                val selectedSlot = state.selectedSlot
                // Item ids are list indexes within the day. An item is marked selected when its
                // startTime equals the selected slot's; with no selected slot, none is marked.
                val slotItems =
                    daySlots.mapIndexed { index, model ->
                        SlotTimeUIModel(
                            id = index.toLong(),
                            name = DateUtils.formatTime(model.startTime),
                            isSelected = model.startTime == selectedSlot?.startTime
                        )
                    }

                // Loaded slots but an empty day gives a list holding only NoSlotsUIModel; if slots
                // is null, data stays empty.
                data = mutableListOf<DiffItem>().apply {
                    addAll(slotItems)
                    if (daySlots.isEmpty()) {
                        add(element = NoSlotsUIModel())
                    }
                }
            }

            val availableDays = if (slots == null) {
                listOf()
            } else {
                // Days with no slots are dropped before conversion to java.time, e.g.
                // [(Mon,[a]),(Tue,[])] yields only Mon.
                slots.filter { it.second.isNotEmpty() }.map { DateUtils.toJavaLocalDate(it.first) }
            }

            // The full-screen loader appears only while loading with nothing loaded yet.
            val isMainLoaderVisible = state.dataOp.isLoading && (slots == null || slots.isEmpty())

            // While loading, at most one indicator shows: slots null gives main loader on and
            // pull-to-refresh off, and three loaded days give the reverse. An explicit refresh
            // always shows pull-to-refresh.
            val isPullToRefreshVisible = if (state.dataOp.isRefreshing) {
                true
            } else {
                state.dataOp.isLoading && !slots.isNullOrEmpty()
            }

            return ViewModel(
                data = data,
                availableDays = availableDays,
                isMainLoaderVisible = isMainLoaderVisible,
                isPullToRefreshVisible = isPullToRefreshVisible,
                isBtnCreateReceptionEnabled = state.isFormValid
            )
        }
    }
}
