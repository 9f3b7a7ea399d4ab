/*
 * A bottom sheet dialog that lists patients as checkable names and lets the user confirm one with
 * a select button. A model watcher drives the screen: each new data list goes into a delegate
 * adapter, and the loader flag shows or hides the progress overlay. Row clicks send PatientClicked
 * with the patient id, and the button sends SelectClick. The DI module is built from the parent
 * router and the Param read from the "param" argument. Only Base news is handled, and it is passed
 * on to processBaseNews.
 */
package ru.welratec.magerya.app.analysistabs.selectpatient

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.parcelize.Parcelize
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.analysistabs.selectpatient.di.selectPatientDiModule
import ru.welratec.magerya.app.analysistabs.selectpatient.mvi.Bindings
import ru.welratec.magerya.app.analysistabs.selectpatient.mvi.UiEvent
import ru.welratec.magerya.app.analysistabs.selectpatient.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.databinding.ViewSelectPatientBinding
import ru.welratec.magerya.ui.delegates.CheckableNameDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class SelectPatientView : DiBottomSheetDialogFragment<ViewSelectPatientBinding, ViewModel, UiEvent, SelectPatientFeature.News>() {

    private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style has to be set before the dialog is created, so it is called ahead of
        // super.onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Corner14dp)
        super.onCreate(savedInstanceState)
    }

    /**
     * Holds the bottom padding from the layout, captured once in prepareUi. The layout listener
     * adds the button height to this fixed value, so repeated layouts do not stack. For example,
     * 8px of padding and a 120px button always give 128px.
     */
    private var recyclerBottomPadding = 0

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        recyclerBottomPadding = binding.recycler.paddingBottom

        binding.tvTitle.text = requireContext().getStrings()[R.string.title_choose_patient_2]

        binding.recycler.apply {
            clearOnDestroyView(this)
            // With no item animator, no animations run when setItems replaces the list.
            itemAnimator = null
            layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Puts 10dp of vertical space around the items, and the next decoration adds 16dp at
            // the start and end of each row.
            addItemDecoration(
                    VerticalListTopBottomSpaceDecoration(
                            10.dpToPx(), false, false
                    )
            )
            addItemDecoration(
                    VerticalListStartEndSpaceDecoration(
                            16.dpToPx()
                    )
            )
        }

        // Keep the list's last items above the select button
        binding.btnSelect.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            binding.recycler.setPadding(
                    binding.recycler.paddingLeft,
                    binding.recycler.paddingTop,
                    binding.recycler.paddingRight,
                    binding.btnSelect.height + recyclerBottomPadding
            )
        }

        // Let the list scroll instead of dragging the bottom sheet
        binding.recycler.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // The touch goes to the recycler's own handler so it still scrolls. Returning true
            // marks the event as consumed by this listener.
            v.onTouchEvent(event)
            true
        }

        binding.btnSelect.bindEvent { UiEvent.SelectClick }
    }

    /**
     * The sheet opens fully expanded, and skipCollapsed leaves out the collapsed state.
     */
    override val skipCollapsed: Boolean = true
    override val bottomSheetInitState: Int = BottomSheetBehavior.STATE_EXPANDED

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
            ViewSelectPatientBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        return modelWatcher {
            ViewModel::data {
                adapter.setItems(it)
                // The adapter is attached only on the first data emission, and later lists just
                // replace its items. Passing true to swapAdapter removes and recycles any existing
                // views.
                if (binding.recycler.adapter == null) binding.recycler.swapAdapter(adapter, true)
            }
            ViewModel::isMainLoaderVisible { visible -> binding.clProgress.toggleVisibility(visible) }
        }
    }

    /**
     * The bindings are created through the DI factory, keyed to this fragment's lifecycle.
     */
    override fun provideBindings() = bindingsFactory(lifecycle)
    override fun provideDiModule() = selectPatientDiModule(tryToGetParentRouter(), param)

    /**
     * Receive parameters
     */
    private val param by argument<Param>("param")

    override fun processNews(news: SelectPatientFeature.News) {
        when (news) {
            is SelectPatientFeature.News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * Created once on first use without locking, since only UI callbacks touch it.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                CheckableNameDelegate {
                    // A row click sends only the clicked patient's id.
                    sendUiEvent(UiEvent.PatientClicked(it.id))
                }
            }
        }
    }

    /**
     * Parcelable so it can be stored in the fragment arguments under "param".
     */
    @Parcelize
    class Param(val requestCode: String, val patient: PatientModel) : Parcelable
}
