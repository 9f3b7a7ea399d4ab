/*
 * A bottom-sheet form for adding or editing a drug schedule, built on an MVI base fragment. User
 * input from text fields, radio groups and picker dialogs becomes UiEvent objects through
 * sendUiEvent, and a model watcher writes ViewModel fields back into the views. The DI module is
 * built from the parent router and the Param argument, and Bindings come from a Kodein factory
 * tied to this fragment's lifecycle. Param.drug being non-null switches the title and button text
 * to edit wording. The three RecyclerViews receive their adapters only on their first model
 * update.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.LazyThreadSafetyMode

import kotlinx.parcelize.Parcelize

import org.greenrobot.eventbus.EventBus
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on

import ru.mellevia.core.ext.appendExtended
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.HorizontalListStartEndSpaceDecoration
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.health.drugsadd.di.drugsAddDiModule
import ru.welratec.magerya.app.home.health.drugsadd.mvi.Bindings
import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent
import ru.welratec.magerya.app.home.health.drugsadd.mvi.ViewModel
import ru.welratec.magerya.common.db.models.DrugWithReceptionTime
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewDrugsAddBinding
import ru.welratec.magerya.ui.views.DialogAmount
import ru.welratec.magerya.ui.views.DialogDate
import ru.welratec.magerya.ui.views.DialogDuration
import ru.welratec.magerya.ui.views.DialogReminder
import ru.welratec.magerya.ui.views.DialogUnit

class DrugsAddView :
  DiBottomSheetDialogFragment<ViewDrugsAddBinding, ViewModel, UiEvent, DrugsAddFeature.News>() {

  /**
   * Invoked in provideBindings with this fragment's lifecycle, so each Bindings instance follows
   * this fragment's lifecycle.
   */
  private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()

  /**
   * Resolved from parentKodein rather than this fragment's module, so the posted events reach
   * listeners outside the dialog.
   */
  private val eventBus: EventBus by parentKodein.instance()

  /**
   * Read by provideDiModule and prepareUi; a null drug means add mode, and a non-null drug means
   * edit mode.
   */
  private var param by argument<Param>()

  /**
   * NONE is enough because the model watcher touches these adapters only on the main thread; each
   * builder receives this fragment.
   */
  private val formsAdapter by lazy(LazyThreadSafetyMode.NONE) {
    BaseDelegateAdapter.create(FormAdapterBuilder(this))
  }

  private val timeAdapter by lazy(LazyThreadSafetyMode.NONE) {
    BaseDelegateAdapter.create(TimeAdapterConfig(this))
  }

  private val intervalsAdapter by lazy(LazyThreadSafetyMode.NONE) {
    BaseDelegateAdapter.create(IntervalAdapterBuilder(this))
  }

  /**
   * Sends the child position of the checked button, not its view id, so the button order in the
   * layout defines the values the feature receives. If no button is checked, findViewById finds
   * nothing and indexOfChild yields -1.
   */
  private val frequencyListener = { viewGroup: RadioGroup, id: Int ->
    sendUiEvent(
      UiEvent.FrequencyChanged(
        viewGroup.indexOfChild(
          viewGroup.findViewById<RadioButton>(id)
        )
      )
    )
  }

  /**
   * Kept as a field, like frequencyListener, so the model watcher can detach it and reattach the
   * same instance.
   */
  private val conditionsListener = { viewGroup: RadioGroup, id: Int ->
    sendUiEvent(
      UiEvent.ConditionsChanged(
        viewGroup.indexOfChild(
          viewGroup.findViewById<RadioButton>(id)
        )
      )
    )
  }

  /**
   * Param must already be in the arguments when the base class asks for the module.
   */
  override fun provideDiModule() = drugsAddDiModule(tryToGetParentRouter(), param)

  /**
   * The sheet opens fully expanded. With skipCollapsed, a swipe down hides it instead of stopping
   * at the collapsed state.
   */
  override val bottomSheetInitState: Int = BottomSheetBehavior.STATE_EXPANDED
  override val skipCollapsed: Boolean = true

  override fun onCreate(savedInstanceState: Bundle?) {
    // setStyle runs before super.onCreate so the style is set before the dialog is created.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog_Corner14dp)
    super.onCreate(savedInstanceState)
  }

  override fun prepareUi(savedInstanceState: Bundle?) {
    super.prepareUi(savedInstanceState)

    with(binding.toolbarLayout) {
      toolbarBackBtn.visible()
      toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }

      toolbarRightBtn.visible()
      toolbarRightBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }

      toolbarTitle.text = getString(if (param.drug != null) R.string.drugs_edit else R.string.drugs_add)
    }

    recyclers += binding.rvForms
    recyclers += binding.rvTime
    recyclers += binding.rvIntervals

    with(binding.rvForms) {
      // Disabling the item animator lets setItems replace the contents without change animations.
      itemAnimator = null
      layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
      addItemDecoration(HorizontalListStartEndSpaceDecoration(dpToPx(10), true, false))
    }
    with(binding.rvTime) {
      itemAnimator = null
      // Items are laid out left to right from the start edge and wrap into new rows.
      layoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW).apply {
        justifyContent = JustifyContent.FLEX_START
      }
      addItemDecoration(HorizontalListStartEndSpaceDecoration(dpToPx(10), false, false))
      addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(12), false))
    }
    with(binding.rvIntervals) {
      itemAnimator = null
      layoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW).apply {
        justifyContent = JustifyContent.FLEX_START
      }
      addItemDecoration(HorizontalListStartEndSpaceDecoration(dpToPx(10), false, false))
      addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(12), false))
    }

    // чтобы не прокручивался весь диалог, а только вью
    binding.scrollView.setOnTouchListener { v, event ->
      v.parent.requestDisallowInterceptTouchEvent(true)
      // The parent is told not to intercept, the event is then passed to the scroll view by hand,
      // and returning true stops any further handling.
      v.onTouchEvent(event)
      true
    }

    binding.tvAdd.text = getString(if (param.drug != null) R.string.save else R.string.drugs_add)

    // паддинг для того, чтобы скролвьб всегда имела отступ не меньше отступа по низу от кнопки добавления
    val defaultPadding = binding.scrollView.paddingBottom
    // Runs after every layout of the add button. For example, a 48px button with a 16px bottom
    // margin and a default padding of 20 gives a bottom padding of 84.
    binding.tvAdd.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
      with(binding.scrollView) {
        setPadding(
          paddingLeft,
          paddingTop,
          paddingRight,
          (((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + view.height) + defaultPadding
        )
      }
    }

    bindEvent(binding.tvAdd, SaveEventFactory)

    binding.tvDuration.bindClick {
      // The dialog result only becomes an event; the visible text changes later through the
      // duration watcher.
      DialogDuration(requireActivity()) { sendUiEvent(UiEvent.DurationChanged(it)) }.show()
    }
    binding.tvStartDate.bindClick {
      DialogDate(
        getStrings()[R.string.drug_start_date], requireActivity()
      ) { sendUiEvent(UiEvent.StartDateChanged(it)) }.show()
    }

    binding.rgFrequency.setOnCheckedChangeListener(frequencyListener)
    binding.rgConditions.setOnCheckedChangeListener(conditionsListener)
    // Name changes are sent after the listener's delay rather than on every keystroke.
    binding.etName.addDelayedTextChangedListener({ }) { sendUiEvent(UiEvent.NameChanged(it)) }
    // Empty or non-numeric text sends 0, so "" becomes 0 and "12" becomes 12.
    binding.etDose.addDelayedTextChangedListener({ }) { sendUiEvent(UiEvent.DoseChanged(it.toIntOrNull() ?: 0)) }
    binding.tvUnitSelect.bindClick {
      DialogUnit(requireActivity()) { sendUiEvent(UiEvent.UnitChanged(it)) }.show()
    }
    binding.tvAmountEdit.bindClick {
      DialogAmount(requireActivity()) { sendUiEvent(UiEvent.AmountChanged(it)) }.show()
    }
    binding.tvReminderSelect.bindClick {
      DialogReminder(requireActivity()) { sendUiEvent(UiEvent.ReminderChanged(it)) }.show()
    }
  }

  override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
    ViewDrugsAddBinding.inflate(inflater, container, false)

  override fun provideBindings() = bindingsFactory(lifecycle)

  override fun processNews(news: DrugsAddFeature.News) {
    // Only Base news is forwarded to processBaseNews; every other News subtype is ignored here.
    if (news is DrugsAddFeature.News.Base) processBaseNews(news.news)
  }

  override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher<ViewModel> {
    (ViewModel::forms) { items ->
      formsAdapter.setItems(items)
      // The adapter is attached only on the first emission, after its items are set, so the first
      // layout already has data. swapAdapter with true also drops any recycled views.
      if (binding.rvForms.adapter == null) binding.rvForms.swapAdapter(formsAdapter, true)
    }
    (ViewModel::time) { items ->
      timeAdapter.setItems(items)
      if (binding.rvTime.adapter == null) binding.rvTime.swapAdapter(timeAdapter, true)
    }
    (ViewModel::intervals) { items ->
      intervalsAdapter.setItems(items)
      if (binding.rvIntervals.adapter == null) binding.rvIntervals.swapAdapter(intervalsAdapter, true)
    }

    (ViewModel::name) { if (binding.etName.text.isNullOrEmpty()) binding.etName.setText(it) }
    (ViewModel::dose) { if (binding.etDose.text.isNullOrEmpty() && it != null) binding.etDose.setText(it) }
    (ViewModel::unit) { binding.tvUnitSelect.text = it }

    (ViewModel::amount) {
      // amount needs at least one space, or info[1] throws. Only the first two tokens are
      // shown, e.g. "3 tablets" shows a bold "3" followed by " tablets".
      val info = it.split(" ")
      binding.tvAmountInfo.text = SpannableStringBuilder()
        .appendExtended(
          info[0],
          TextAppearanceSpan(
            requireContext(),
            R.style.TextAppearance_StyreneAlcBold_Stratos_12sp
          ),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        .append(" ")
        .append(info[1])
    }

    (ViewModel::frequency) {
      // A frequency of 0 hides the interval row, and 1 or 2 show it; only 2 shows the intervals
      // list.
      binding.tvInterval.toggleVisibility(it > 0)
      binding.tvIntervalSelect.toggleVisibility(it > 0)
      binding.rvIntervals.toggleVisibility(it == 2)
      // The listener is detached so that the check below does not send FrequencyChanged back to
      // the feature and cause a loop.
      binding.rgFrequency.setOnCheckedChangeListener(null)
      // frequency is used as a child index, so it must stay below the number of buttons in
      // rgFrequency, or getChildAt returns null and .id throws.
      binding.rgFrequency.check(binding.rgFrequency.getChildAt(it).id)
      binding.rgFrequency.setOnCheckedChangeListener(frequencyListener)

      // Any other value rebinds nothing, so the row keeps its previous click action while it is
      // hidden.
      when (it) {
        1 -> binding.tvIntervalSelect.bindClick(IntervalDialogOpener(this@DrugsAddView))
        2 -> binding.tvIntervalSelect.bindClick(WeekdaysDialogOpener(this@DrugsAddView))
      }
    }

    (ViewModel::interval) { binding.tvIntervalSelect.text = it }

    (ViewModel::conditions) {
      // The same detach, check and reattach pattern as for frequency, so conditions must also be a
      // valid child index of rgConditions.
      binding.rgConditions.setOnCheckedChangeListener(null)
      binding.rgConditions.check(binding.rgConditions.getChildAt(it).id)
      binding.rgConditions.setOnCheckedChangeListener(conditionsListener)
    }

    (ViewModel::reminder) { binding.tvReminderSelect.text = it }
    (ViewModel::startDate) { binding.tvStartDate.text = it }
    (ViewModel::duration) { binding.tvDuration.text = it }
  }

  /**
   * Being Parcelable lets Param be stored in the fragment arguments and survive recreation.
   */
  @Parcelize
  class Param(val drug: DrugWithReceptionTime?) : Parcelable
}
