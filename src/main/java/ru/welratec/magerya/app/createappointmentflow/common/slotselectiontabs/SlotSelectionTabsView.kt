/*
 * Shows a screen for picking an appointment day in a calendar and a time slot from a grid list.
 * User actions go out as UiEvents, and ViewModel updates come back in to redraw the screen.
 * prepareUi wires up the toolbar, a calendar that runs from the current month to one year ahead,
 * the month buttons, the slot RecyclerView and pull-to-refresh. Each ViewModel passes through
 * viewModelConsumer into a model watcher, which fills the adapter, sets the calendar's available
 * days and enables the create button. The nested SlotSelectionAdapter lays slots out in a
 * four-column grid and spaces full-row items differently from single cells.
 */
package ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import java.time.DayOfWeek
import java.time.YearMonth
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter2
import ru.mellevia.core.ui.adapters.base.BaseDiffCallback
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.di.slotSelectionTabsDiModule
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.mvi.ViewModel
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.TabInfoProvider
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.databinding.ViewSlotSelectionTabsBinding
import ru.welratec.magerya.ui.delegates.ClosestTimeDelegate
import ru.welratec.magerya.ui.delegates.NoSlotsDelegate
import ru.welratec.magerya.ui.delegates.SlotTimeDelegate
import ru.welratec.magerya.ui.delegates.SlotTimeUIModel

class SlotSelectionTabsView : DiFragment<ViewSlotSelectionTabsBinding, ViewModel, UiEvent, News>() {
    /**
     * Set in prepareUi from the inflated layout's padding, before the navigation-bar inset padding
     * is applied to the recycler.
     */
    private var recyclerBottomPadding: Int = 0

    @Parcelize
    class Param(val isOfflineAppointment: Boolean) : Parcelable
    /**
     * Read from the fragment arguments under the key "param" and passed into the DI module, so it
     * must be present before provideDiModule runs.
     */
    private var param: Param by argument("param")
    /**
     * Builds Bindings for a given Lifecycle; provideBindings passes this fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    /**
     * Taken from the parent DI container; the back button posts to it directly instead of sending
     * a UiEvent.
     */
    private val eventBus: EventBus by parentKodein.instance()

    sealed class Events : CoordinatorEvent() {
        data object Cancel : Events()
    }

    companion object {}

    /**
     * The refresh indicator is set on every model, while the other fields go through the watcher,
     * which reacts only when a watched field differs from the previous model.
     */
    override val viewModelConsumer = Consumer<ViewModel> {
        binding.swipe.isRefreshing = it.isPullToRefreshVisible
        viewModelWatcher.invoke(it)
    }

    /**
     * Entries run from Monday to Sunday, so first() makes calendar weeks start on Monday.
     */
    private val daysOfWeek = DayOfWeek.entries

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The adapter writes its own state into the same bundle after the fragment's state.
        adapter.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // The bundle is null on a fresh start, and the adapter receives it as is.
        adapter.onViewStateRestored(savedInstanceState)
        super.onViewStateRestored(savedInstanceState)
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // False when there is no parent fragment or the parent is not a TabInfoProvider. It
        // controls the close button and whether insets are applied below.
        val isOpenedFromTab = (parentFragment as? TabInfoProvider)?.isOpenedFromTab() ?: false
        with(binding) {
            recyclerBottomPadding = recycler.paddingBottom

            // Pushes the app bar below the status bar with a margin.
            appBar.applyInsetter {
                type(
                    statusBars = true,
                ) { margin() }
            }

            toolbarTitle.text = strings[R.string.date_and_time]
            with(toolbarBackBtn) {
                visible()
                bindClick { eventBus.post(BusEvent.BackPressedEvent) }
            }

            with(toolbarRightBtn) {
                // The close button appears only when the screen was not opened from a tab.
                toggleVisibility(!isOpenedFromTab)
                setImageResource(R.drawable.icon_cross)
                bindEvent { UiEvent.CloseClicked }
            }

            // The range spans 13 months: from the current month to the same month one year later,
            // both included.
            val currentMonth = YearMonth.now()
            val lastMonth = currentMonth.plusYears(1)

            with(cvCalendar) {
                // The day binder gets its calendar reference before setup, so it can reach the
                // view when days are bound.
                calendarDayBinder.calendar = this
                setup(
                    startMonth = currentMonth,
                    endMonth = lastMonth,
                    firstDayOfWeek = daysOfWeek.first(),
                )
                monthHeaderBinder = CalendarHeaderBinder(context)
                dayBinder = calendarDayBinder

                // Updates the month title and disables the previous button at the first month and
                // the next button at the last, so scrolling cannot leave the range.
                monthScrollListener = { calendarMonth ->
                    binding.tvMonth.text = DateUtils.formatYearMonth(
                        month = calendarMonth.yearMonth.monthValue,
                        year = calendarMonth.yearMonth.year,
                    )

                    binding.btnPrevMonth.toggleAvailability(
                        calendarMonth.yearMonth != currentMonth
                    )
                    binding.btnNextMonth.toggleAvailability(
                        calendarMonth.yearMonth != lastMonth
                    )
                }
            }

            // Steps one month back from the first visible month; nothing happens if no month is
            // visible yet.
            btnPrevMonth.setOnClickListener {
                val firstVisibleMonth = cvCalendar.findFirstVisibleMonth()?.yearMonth
                if (firstVisibleMonth != null) {
                    val newMonth = firstVisibleMonth.minusMonths(1)
                    cvCalendar.smoothScrollToMonth(newMonth)
                }
            }

            // Steps one month forward from the first visible month, with the same guard as the
            // previous button.
            btnNextMonth.setOnClickListener {
                val firstVisibleMonth = cvCalendar.findFirstVisibleMonth()?.yearMonth
                if (firstVisibleMonth != null) {
                    val newMonth = firstVisibleMonth.plusMonths(1)
                    cvCalendar.smoothScrollToMonth(newMonth)
                }
            }

            with(recycler) {
                clearOnDestroyView(this)
                // With animations off, each list update redraws the slot grid straight away.
                itemAnimator = null
                setHasFixedSize(true)
                // The adapter is read lazily on every span lookup, because it is attached later,
                // on the first data update in the model watcher.
                layoutManager = SlotSelectionAdapter.getLayoutManager(
                    context = requireContext(),
                    provideAdapter = { this.adapter!! },
                )
                addItemDecoration(SlotSelectionAdapter.itemDecorator)

                // Caps how many recycled holders are kept for view types 1, 2 and 3.
                SlotSelectionAdapter.setUpRecycledViewPool(recycledViewPool)

                // When embedded in a tab, no navigation-bar insets are applied. Otherwise the
                // create button gets a bottom margin and the list gets bottom padding.
                if (!isOpenedFromTab) {
                    binding.btnCreateReception2.applyInsetter {
                        type(
                            navigationBars = true,
                        ) { margin() }
                    }

                    applyInsetter {
                        type(
                            navigationBars = true,
                        ) { padding() }
                    }
                }
            }

            binding.btnCreateReception2.bindEvent { UiEvent.CreateReceptionClicked }

            binding.swipe.setUpStyle()
            // A pull gesture asks for fresh data; the spinner stops only when a ViewModel arrives
            // with isPullToRefreshVisible false.
            binding.swipe.setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
        }
    }

    /**
     * Lazy without synchronisation, so it must be touched only from the main thread; it lives as
     * long as the fragment, not its view.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        SlotSelectionAdapter(
            timeItemClick = { time -> sendUiEvent(UiEvent.TimeClicked(time.id)) },
            closestTimeClick = { sendUiEvent(UiEvent.ClosestTimeClicked) },
        )
    }

    /**
     * A selected day is converted by DateUtils.toJodaLocalDate before being sent as DayClicked;
     * only the current selection is used.
     */
    private val calendarDayBinder by lazy {
        SingleCalendarDayBinder(
            context = requireContext(),
            onNewDateSelected = { _, currentSelection, _ ->
                sendUiEvent(UiEvent.DayClicked(DateUtils.toJodaLocalDate(currentSelection.date)))
            },
        )
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewSlotSelectionTabsBinding {
        return ViewSlotSelectionTabsBinding.inflate(inflater, container, false)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data { data ->
            adapter.setItems(data)

            // The adapter is attached only on the first data, so the list stays empty until then.
            // After that, items are only replaced.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }
        // The binder receives the days from the model that the calendar treats as available.
        ViewModel::availableDays { days ->
            calendarDayBinder.availableDays = days
        }
        ViewModel::isBtnCreateReceptionEnabled { enabled ->
            binding.btnCreateReception2.toggleAvailability(enabled)
        }
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory.invoke(lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        // The module gets the parent router for coordinator events and the screen's param.
        return slotSelectionTabsDiModule(
            parentCoordinatorEvent = tryToGetParentRouter(),
            param = param,
        )
    }

    override fun processNews(news: News) {
        // Only base news is handled here, through the shared handler in the base class.
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    private class SlotSelectionAdapter(
        private val timeItemClick: (SlotTimeUIModel) -> Unit,
        private val closestTimeClick: () -> Unit,
    ) : BaseDelegateAdapter2() {
        /**
         * Each delegate draws one kind of item: a time slot, an empty-slots message, or a
         * closest-time entry. The two click callbacks reach the delegates from the adapter's
         * constructor.
         */
        private val adapterDelegatesManager = AdapterDelegatesManager<List<DiffItem>>().apply {
            addDelegate(SlotTimeDelegate(timeItemClick))
            addDelegate(NoSlotsDelegate())
            addDelegate(ClosestTimeDelegate(closestTimeClick))
        }
        override val adapter = AsyncListDifferDelegationAdapterModified(
            diffCallback = BaseDiffCallback(),
            delegatesManager = adapterDelegatesManager,
        )

        companion object {
            fun getLayoutManager(
                context: Context,
                provideAdapter: () -> RecyclerView.Adapter<*>,
            ): RecyclerView.LayoutManager {
                // Uses four columns. For example, five time slots fill one row of four and put the
                // fifth alone at the start of the next row, while full-row items take all four
                // spans.
                return GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                        // view types 1, 2 and 3 take the whole row
                        override fun getSpanSize(position: Int): Int {
                            return when (provideAdapter().getItemViewType(position)) {
                                1,
                                2,
                                3,
                                -> 4

                                else -> 1
                            }
                        }
                    }
                }
            }

            // Each read creates a new decorator instance.
            val itemDecorator: RecyclerView.ItemDecoration
                get() = SlotItemDecorator()

            fun setUpRecycledViewPool(pool: RecyclerView.RecycledViewPool) {
                pool.setMaxRecycledViews(1, 1)
                pool.setMaxRecycledViews(2, 1)
                pool.setMaxRecycledViews(3, 1)
            }
        }

        /**
         * Full-row items get only a top offset: 10dp for the empty-slots message and 8dp for the
         * closest-time entry. Single cells get 6dp on each side, so two adjacent cells end up 12dp
         * apart, plus 8dp below each cell.
         */
        private class SlotItemDecorator : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                // Returns null when the view has no holder, and then the else branch sets a zero
                // top offset.
                val viewHolder = parent.findContainingViewHolder(view)

                val layoutManager = parent.layoutManager

                if (layoutManager is GridLayoutManager) {
                    // The cast holds because the check above confirmed a GridLayoutManager, which
                    // gives its children GridLayoutManager.LayoutParams.
                    val layoutPar = view.layoutParams as GridLayoutManager.LayoutParams

                    // An item counts as full-row when its span size equals the grid's span count,
                    // which is four here.
                    if (layoutPar.spanSize == layoutManager.spanCount) {
                        when (viewHolder) {
                            is NoSlotsDelegate.ViewHolder -> outRect.top = 10.dpToPx()
                            is ClosestTimeDelegate.ViewHolder -> outRect.top = 8.dpToPx()
                            else -> outRect.top = 0
                        }
                    } else {
                        outRect.left = 6.dpToPx()
                        outRect.right = 6.dpToPx()
                        outRect.bottom = 8.dpToPx()
                    }
                }
            }
        }
    }
}
