/*
 * A bottom-sheet screen that shows a paged weight history list, a weight chart and the latest
 * reading, all driven by an MVI view model. User actions become UiEvents sent through sendUiEvent:
 * back, add, pull-to-refresh, scrolling to the list end and each resume. Each new ViewModel
 * arrives in viewModelConsumer, which sets the refresh spinner and passes the model to the watcher
 * from provideModelWatcher, which reacts per field. Feature News is routed through processNews,
 * and the DI module is built from the parent router and the Param argument.
 */
package ru.welratec.magerya.app.home.health.weight

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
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
import ru.mellevia.core.ext.appendExtended
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.getColors
import ru.mellevia.core.ext.getDrawables
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.EndlessRecyclerViewScrollListener
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.health.weight.WeightFeature.News
import ru.welratec.magerya.app.home.health.weight.di.weightDiModule
import ru.welratec.magerya.app.home.health.weight.mvi.Bindings
import ru.welratec.magerya.app.home.health.weight.mvi.UiEvent
import ru.welratec.magerya.app.home.health.weight.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterDelegate
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.databinding.ViewWeightBinding
import ru.welratec.magerya.ui.delegates.WeightDelegate
import ru.welratec.magerya.util.PlotUtils

class WeightView : DiBottomSheetDialogFragment<ViewWeightBinding, ViewModel, UiEvent, News>() {

  /**
   * Delegated to argument("param") and passed into weightDiModule in provideDiModule; the Param
   * class itself holds no fields.
   */
  private val param: Param by argument("param")

  override val bottomSheetInitState: Int = BottomSheetBehavior.STATE_EXPANDED

  override val skipCollapsed: Boolean = true

  /**
   * Resolved against this fragment's context; provideBindings calls it with the fragment's
   * lifecycle.
   */
  private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()
  /**
   * Comes from the parent DI container; the toolbar back button only posts BackPressedEvent here
   * and does not dismiss the sheet itself.
   */
  private val eventBus: EventBus by parentKodein.instance()

  /**
   * The spinner is set outside the watcher on every emitted model, so it tracks
   * isPullToRefreshVisible even when no watched field changes.
   */
  override val viewModelConsumer = Consumer<ViewModel> { model ->
    binding.swipe.isRefreshing = model.isPullToRefreshVisible
    viewModelWatcher(model)
  }

  /**
   * Built on first access but not attached in prepareUi; the data watcher attaches it once the
   * first list arrives.
   */
  private val adapter by lazy(LazyThreadSafetyMode.NONE) {
    BaseDelegateAdapter.create {
      delegate { WeightDelegate() }
      loadMoreDelegate { LoadMoreFooterDelegate() }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Called before super.onCreate so the rounded-corner dialog style is in place before the
    // dialog is created.
    setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Corner14dp)
    super.onCreate(savedInstanceState)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun prepareUi(savedInstanceState: Bundle?) {
    super.prepareUi(savedInstanceState)

    with(binding.toolbarLayout) {
      toolbarBackBtn.visible()
      toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
      toolbarTitle.text = getString(R.string.weight)
      root.applyInsetter {
        type(statusBars = true) { margin() }
      }
    }

    recyclers.add(binding.recycler)
    with(binding.recycler) {
      // Without an item animator, replacing the items list updates rows without change animations.
      itemAnimator = null

      val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
      layoutManager = manager
      addItemDecoration(VerticalListTopBottomSpaceDecoration(20.dpToPx(), false))

      // Clearing first ensures only one load-more listener is attached, so each page request is
      // sent once per trigger.
      clearOnScrollListeners()
      addOnScrollListener(object : EndlessRecyclerViewScrollListener(manager) {
        override fun onLoadMore() {
          sendUiEvent(UiEvent.LoadNextPage)
        }
      })
    }

    binding.root.applyInsetter { type(navigationBars = true) { margin() } }

    with(binding.swipe) {
      setUpStyle()
      setOnRefreshListener {
        sendUiEvent(UiEvent.RefreshData)
      }
    }

    bindEvent(binding.tvWeightAdd) { UiEvent.AddWeightClicked }

    // Keeps the bottom sheet from intercepting the list's touch gestures
    binding.recycler.setOnTouchListener { view, motionEvent ->
      view.parent.requestDisallowInterceptTouchEvent(true)
      // The list still handles the gesture itself, and returning true marks the event as consumed
      // by this listener.
      view.onTouchEvent(motionEvent)
      true
    }

  }

  override fun onResume() {
    super.onResume()

    // Data is reloaded every time the sheet resumes, including on first display, not just on
    // pull-to-refresh.
    sendUiEvent(UiEvent.RefreshData)
  }

  override fun provideViewBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ) = ViewWeightBinding.inflate(inflater, container, false)

  override fun provideModelWatcher(): ModelWatcher<ViewModel> {
    return modelWatcher {
      ViewModel::data { list ->
        adapter.items = list
        // The adapter is attached only once; swapAdapter with true removes and recycles any views
        // already shown.
        if (binding.recycler.adapter == null) {
          binding.recycler.swapAdapter(adapter, true)
        }
      }
      ViewModel::weightStats {

        // The plot is only drawn for non-empty stats, and for an empty list the chart is hidden
        // instead of redrawn.
        if (it.isNotEmpty()) {
          PlotUtils.createDetailedPlot(
            binding.lcWeight,
            it,
            getColors()[R.color.royal_blue].toInt(),
            getColors()[R.color.cornflower_blue].toInt(),
            getDrawables()[R.drawable.bg_gradient_weight_right] as Drawable
          )
        }
        binding.lcWeight.toggleVisibility(it.isNotEmpty())

      }
      // A null reading leaves the previous date and weight text untouched. For value 72.5 the text
      // becomes "72.5 " followed by the kg string in the secondary 15sp appearance.
      ViewModel::currentWeight { model ->
        model?.let {
          binding.tvDate.text =
            DateUtils.formatNumericDate(it.date)
          binding.tvCurrentWeight.text = SpannableStringBuilder().append(
            it.value.toString()
          ).append(" ").appendExtended(
            getStrings()[R.string.kg],
            TextAppearanceSpan(
              requireContext(),
              R.style.TextAppearance_StyreneAlcRegular_TextSecondary_15sp
            ),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
        }
      }
      // The full-screen loader is separate from the pull-to-refresh spinner set in
      // viewModelConsumer.
      ViewModel::isMainLoaderVisible { isVisible ->
        binding.clProgress.toggleVisibility(isVisible)
      }
    }
  }

  override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

  override fun provideDiModule(): DI.Module = weightDiModule(tryToGetParentRouter(), param)

  /**
   * News.Base is the only case handled, and it is unwrapped and passed to the base class handler.
   */
  override fun processNews(news: News) {
    when (news) {
      is News.Base -> processBaseNews(news.news)
    }
  }

  @Parcelize
  class Param : Parcelable
}
