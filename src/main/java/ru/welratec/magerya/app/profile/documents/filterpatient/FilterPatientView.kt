/*
 * Shows a bottom-sheet dialog with a checkable list of patients, where the user can toggle rows
 * and then confirm or clear the choice. It follows an MVI loop: clicks become UiEvent objects sent
 * through Bindings, which a Kodein factory builds for the fragment lifecycle. ViewModel state
 * comes back through a model watcher that updates the list, the loader and the select button. News
 * is unwrapped and handed to the base handler. The DI module is built from Param, so the arguments
 * must hold it under "param" before the module is requested.
 */
package ru.welratec.magerya.app.profile.documents.filterpatient

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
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
import ru.welratec.magerya.app.profile.documents.filterpatient.di.filterPatientDiModule
import ru.welratec.magerya.app.profile.documents.filterpatient.mvi.Bindings
import ru.welratec.magerya.app.profile.documents.filterpatient.mvi.UiEvent
import ru.welratec.magerya.app.profile.documents.filterpatient.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.databinding.ViewFilterDoctorPatientBinding
import ru.welratec.magerya.ui.delegates.CheckableNameDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class FilterPatientView :
    DiBottomSheetDialogFragment<ViewFilterDoctorPatientBinding, ViewModel, UiEvent, FilterPatientFeature.News>() {

    /**
     * Holds the request code and the starting patient list that are passed into the DI module.
     */
    private val param: Param by argument("param")

    /**
     * NONE mode skips locking because the adapter is only reached from UI callbacks. A row click
     * sends the row's id, and the ViewModel decides whether that row is checked.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                CheckableNameDelegate {
                    sendUiEvent(UiEvent.PatientClicked(it.id))
                }
            }
        }
    }

    /**
     * Keeps the layout's own bottom padding, so the listener always adds the button height to this
     * base instead of stacking it. For example, 8 px plus a 48 px button gives 56 px on every
     * layout pass.
     */
    private var recyclerBottomPadding = 0

    /**
     * Opens fully expanded, and skipCollapsed makes the sheet go from expanded straight to hidden.
     */
    override val bottomSheetInitState = STATE_EXPANDED

    override val skipCollapsed: Boolean = true

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun onCreate(savedInstanceState: Bundle?) {
        // DialogFragment only applies setStyle if it is called before the dialog is created, which
        // is why it comes before super.onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Corner14dp)
        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        // Read before the layout listener changes the padding, otherwise the base value would
        // already include the button height.
        recyclerBottomPadding = binding.recycler.paddingBottom
        with(binding) {
            tvTitle.text = requireContext().getStrings().get(R.string.title_choose_patient_2)
            tvClear.bindEvent { UiEvent.Clear }
            recycler.apply {
                // Without an animator, toggling a row redraws it in place instead of running a
                // change animation.
                itemAnimator = null
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(10), false))
                addItemDecoration(VerticalListStartEndSpaceDecoration(dpToPx(16)))
            }
            // Keeps the last list items visible above the select button
            btnSelect.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                binding.recycler.updatePadding(bottom = binding.btnSelect.height + recyclerBottomPadding)
            }
            // Lets the list scroll instead of dragging the bottom sheet
            recycler.setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                v.onTouchEvent(event)
                // Returning true consumes the event after the list has handled it itself.
                true
            }
            btnSelect.bindEvent { UiEvent.SelectClick }
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewFilterDoctorPatientBinding {
        return ViewFilterDoctorPatientBinding.inflate(inflater, container, false)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data {
            adapter.items = it
            // The adapter is attached on the first data emission only, and later emissions just
            // replace its items.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }
        ViewModel::isMainLoaderVisible {
            binding.clProgress.toggleVisibility(it)
        }
        ViewModel::isSelectButtonAccessible {
            binding.btnSelect.isEnabled = it
        }
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory(lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        // The module receives the parent router together with Param, so the feature can work with
        // the starting data and report back.
        return filterPatientDiModule(tryToGetParentRouter(), param)
    }

    override fun processNews(news: FilterPatientFeature.News) {
        when (news) {
            is FilterPatientFeature.News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * Parcelize lets Param be stored in the fragment arguments and restored when the fragment is
     * recreated.
     */
    @Parcelize
    class Param(val requestCode: String, val patients: List<PatientModel>) : Parcelable
}
