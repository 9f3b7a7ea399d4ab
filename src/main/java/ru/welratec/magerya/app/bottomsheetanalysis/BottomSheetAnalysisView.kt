/*
 * Shows a bottom-sheet dialog that lists analyses in a RecyclerView and reacts to an MVI view
 * model. The fragment builds its DI module from the parent router and the `Param` argument, and
 * gets its `Bindings` from a factory keyed by the fragment's lifecycle. Each change to
 * `ViewModel.data` refills the adapter, and each change to `ViewModel.isLoad` switches between the
 * loader, the upload text and the empty-result layout. The select button sends
 * `UploadAnalysisClick`. Cancelling the sheet sends a `Cancelled` event back to the parent router,
 * tagged with the caller's request code.
 */
package ru.welratec.magerya.app.bottomsheetanalysis

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.parcelize.Parcelize
import org.joda.time.LocalDate
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.AnalysisLoaderState.EMPTY
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.AnalysisLoaderState.LOADING
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature.AnalysisLoaderState.NO_LOADING
import ru.welratec.magerya.app.bottomsheetanalysis.di.analysisPickerDiModule
import ru.welratec.magerya.app.bottomsheetanalysis.mvi.Bindings
import ru.welratec.magerya.app.bottomsheetanalysis.mvi.UiEvent
import ru.welratec.magerya.app.bottomsheetanalysis.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.databinding.ViewAnalysisBottomsheetBinding
import ru.welratec.magerya.ui.delegates.analysis.AnalysisDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class BottomSheetAnalysisView : DiBottomSheetDialogFragment<
    ViewAnalysisBottomsheetBinding,
    ViewModel,
    UiEvent,
    BottomSheetAnalysisFeature.News,
    >() {

    /**
     * Read from the "param" fragment argument; `requestCode` comes back unchanged in the cancel
     * result, and the whole object is passed to the DI module.
     */
    @Parcelize
    class Param(
        val requestCode: String,
        val doctorId: Long,
        val patientId: Long,
    ) : Parcelable

    sealed class Events : CoordinatorEvent() {
        data class Cancelled(val result: ReturnResult<LocalDate>) :
            Events()
    }

    /**
     * Both values are base-class overrides: the sheet opens expanded, and the collapsed state is
     * skipped.
     */
    override val skipCollapsed: Boolean = true

    override val bottomSheetInitState: Int = BottomSheetBehavior.STATE_EXPANDED

    private val param: Param by argument("param")

    private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()

    /**
     * Created on first access with no locking, so it must only be touched from the main thread.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate { AnalysisDelegate {} }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style has to be set before `super.onCreate`, because the dialog is created later
        // using this theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The request code lets the parent tell which caller's picker was dismissed.
        tryToGetParentRouter().sendEvent(
            Events.Cancelled(ReturnResult.Cancelled(param.requestCode))
        )
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewAnalysisBottomsheetBinding =
        ViewAnalysisBottomsheetBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        modelWatcher {
            ViewModel::data {
                binding.run {
                    // An empty list hides the RecyclerView rather than showing a blank area.
                    rvAnalysis.toggleVisibility(it.isNotEmpty())
                    adapter.items = it
                }
            }
            ViewModel::isLoad {
                binding.run {
                    when (it) {
                        NO_LOADING -> {
                            viewsAvailability(false)
                            llEmptyResult.toggleVisibility(false)
                        }
                        LOADING -> {
                            viewsAvailability(true)
                            llEmptyResult.toggleVisibility(false)
                        }
                        // `viewsAvailability(false)` enables the button, so the line after it must
                        // run second to leave the button disabled when there are no results.
                        EMPTY -> {
                            viewsAvailability(false)
                            btnSelect.toggleAvailability(false)
                            llEmptyResult.toggleVisibility(true)
                        }
                    }
                }
            }
        }

    override fun provideBindings(): Bindings =
        bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module =
        analysisPickerDiModule(tryToGetParentRouter(), param)

    override fun processNews(news: BottomSheetAnalysisFeature.News) {

    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        binding.run {
            rvAnalysis.apply {
                clearOnDestroyView()
                adapter = this@BottomSheetAnalysisView.adapter
                // With no animator, replacing `adapter.items` redraws the rows without change
                // animations.
                itemAnimator = null
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // Adds 12 dp of vertical spacing between rows; the next decoration adds 16 dp on
                // the start and end edges.
                addItemDecoration(
                    VerticalListTopBottomSpaceDecoration(12.dpToPx(), false)
                )
                addItemDecoration(
                    VerticalListStartEndSpaceDecoration(16.dpToPx())
                )
            }
            bindEvent(btnSelect) { UiEvent.UploadAnalysisClick }
        }
    }

    /**
     * A value of true means loading: the loader is shown, the upload text is hidden and the button
     * is disabled. A value of false reverses all three.
     */
    private fun viewsAvailability(isVisible: Boolean) {
        binding.run {
            llLoader.toggleVisibility(isVisible)
            tvUploadingProcess.toggleVisibility(isVisible.not())
            btnSelect.toggleAvailability(isVisible.not())
        }
    }
}
