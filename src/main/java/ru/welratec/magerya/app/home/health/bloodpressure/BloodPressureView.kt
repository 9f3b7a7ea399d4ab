/*
 * Shows blood pressure readings in a bottom sheet: a chart of stats, the latest reading and a
 * paged list. The fragment sends UiEvents through bindings built for its lifecycle: a refresh on
 * resume and on pull-to-refresh, the next page near the list end, and add clicks. Each ViewModel
 * state reaches viewModelConsumer, which passes it to the model watcher, and the watcher updates
 * only the views whose fields changed. The Param argument must be present, because the DI module
 * is built from it.
 */
package ru.welratec.magerya.app.home.health.bloodpressure

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.drawables
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.EndlessRecyclerViewScrollListener
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureFeature.News
import ru.welratec.magerya.app.home.health.bloodpressure.di.bloodPressureDiModule
import ru.welratec.magerya.app.home.health.bloodpressure.mvi.Bindings
import ru.welratec.magerya.app.home.health.bloodpressure.mvi.UiEvent
import ru.welratec.magerya.app.home.health.bloodpressure.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterDelegate
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.databinding.ViewBloodPressureBinding
import ru.welratec.magerya.ui.delegates.BloodPressureDelegate
import ru.welratec.magerya.util.PlotUtils

class BloodPressureView : DiBottomSheetDialogFragment<ViewBloodPressureBinding, ViewModel, UiEvent, News>() {
  // reads the "param" argument from the fragment arguments
  private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
    val key = "param"
    val defaultValue: Param? = null
    val result = thisRef.arguments?.get(key) ?: defaultValue
    // A stored value of another type fails here; a missing one passes this check as null.
    if (result != null && result !is Param) {
      throw ClassCastException("Property $key has different class type")
    }
    // The cast is to non-null Param, so a missing argument fails here and the sheet cannot start
    // without it.
    result as Param
  }

  /**
   * With skipCollapsed, a downward drag from expanded goes straight to hidden.
   */
  override val bottomSheetInitState: Int = BottomSheetBehavior.STATE_EXPANDED
  override val skipCollapsed: Boolean = true

  /**
   * This factory is called in provideBindings with the fragment's own lifecycle.
   */
  private val bindingsFactory: ((Lifecycle) -> Bindings) by kodein.on(this).factory()

  /**
   * The bus comes from the parent container, so the back event reaches listeners outside this
   * sheet.
   */
  private val eventBus: EventBus by parentKodein.instance()

  override val viewModelConsumer: Consumer<ViewModel> = Consumer {
    // The refresh spinner is set on every state, not through the watcher, which fires only on
    // changed fields.
    binding.swipe.isRefreshing = it.isPullToRefreshVisible
    viewModelWatcher(it)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The style is set before super.onCreate so that it is already in place when the dialog is
    // built.
    setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Corner14dp)
    super.onCreate(savedInstanceState)
  }

  override fun prepareUi(savedInstanceState: Bundle?) {
    super.prepareUi(savedInstanceState)

    // binding toolbar
    binding.toolbarLayout.apply {
      toolbarBackBtn.visible()
      toolbarBackBtn.bindClick {
        eventBus.post(BusEvent.BackPressedEvent)
      }
      toolbarTitle.text = getString(R.string.blood_pressure_extended)
      root.applyInsetter {
        type(statusBars = true) {
          margin()
        }
      }
    }

    // binding recycler
    recyclers.add(binding.recycler.apply {
      // With no animator, the list is replaced by setItems on each data update without item
      // animations.
      itemAnimator = null
      val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
      this.layoutManager = layoutManager
      addItemDecoration(VerticalListTopBottomSpaceDecoration(20.dpToPx(), false))

      // Clearing first keeps repeated prepareUi calls from stacking listeners that would each send
      // LoadNextPage.
      clearOnScrollListeners()
      addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
        override fun onLoadMore() {
          sendUiEvent(UiEvent.LoadNextPage)
        }
      })
    })

    // The root gets a margin for the navigation bar, while the toolbar above handles the status
    // bar.
    binding.root.applyInsetter {
      type(navigationBars = true) {
        margin()
      }
    }

    binding.swipe.apply {
      setUpStyle()
      setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
    }

    binding.tvBloodPressureAdd.bindEvent { UiEvent.AddBloodPressureClicked }

    // keeps the parent sheet from intercepting scroll gestures of the list
    binding.recycler.setOnTouchListener { v: View, event: MotionEvent ->
      v.parent.requestDisallowInterceptTouchEvent(true)
      v.onTouchEvent(event)
      // Returning true marks the event as consumed after the recycler has handled it.
      true
    }
  }

  override fun onResume() {
    super.onResume()
    // Data reloads each time the sheet returns to the foreground, including the first time it is
    // shown.
    sendUiEvent(UiEvent.RefreshData)
  }

  override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBloodPressureBinding =
    ViewBloodPressureBinding.inflate(inflater, container, false)

  override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
    ViewModel::data {
      adapter.setItems(it)
      // The adapter is attached once, on the first data update; later updates only replace its
      // items.
      if (binding.recycler.adapter == null) {
        binding.recycler.swapAdapter(adapter, true)
      }
    }
    ViewModel::pressureStats {
      // Empty stats skip plotting and hide the chart, so stale plot data is not redrawn.
      if (it.isNotEmpty()) {
        PlotUtils.createDetailedPlot(binding.lcBloodPressure,
          it,
          colors[R.color.amaranth],
          colors[R.color.bittersweet],
          drawables[R.drawable.bg_gradient_pressure_right])
      }
      binding.lcBloodPressure.toggleVisibility(it.isNotEmpty())
    }
    ViewModel::currentPressure {
      // A null reading leaves the previous date and value on screen; for example, sys 120 and dia
      // 80 show as "120 / 80".
      it?.let { pressure ->
        binding.tvDate.text = DateUtils.formatNumericDate(pressure.date)
        binding.tvCurrentBloodPressure.text = "${pressure.sys} / ${pressure.dia}"
      }
    }
    ViewModel::isMainLoaderVisible { binding.clProgress.toggleVisibility(it) }
  }

  override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

  override fun provideDiModule(): DI.Module = bloodPressureDiModule(tryToGetParentRouter(), param)

  override fun processNews(news: News) = when (news) {
    is News.Base -> processBaseNews(news.news)
  }

  /**
   * Created lazily without locking, on the first data update.
   */
  private val adapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
    BaseDelegateAdapter.create {
      delegate {
        BloodPressureDelegate()
      }
      loadMoreDelegate {
        LoadMoreFooterDelegate()
      }
    }
  }

  /**
   * Param has no fields, so the argument carries nothing beyond its presence.
   */
  @Parcelize
  class Param : Parcelable
}
