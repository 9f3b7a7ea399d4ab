/*
 * Shows a screen where the user picks an appointment type from a list, then confirms with an
 * action button. Each change to ViewModel fields redraws one part of the screen: the list, the
 * button state, the patient field and the written-appointment note. Item clicks and button taps
 * become UiEvents, which go to Bindings built for this fragment's lifecycle. The DI module
 * receives the Param passed in the fragment arguments. Back presses are posted to a shared
 * EventBus rather than handled here, and News is ignored.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.di.appointmenttypeSelectionDiModule
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.mvi.ViewModel
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.TabInfoProvider
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.databinding.ViewAppointmentTypeSelectionBinding
import ru.welratec.magerya.ui.delegates.AppointmentTypeDelegate

class AppointmentTypeSelectionView : DiFragment<ViewAppointmentTypeSelectionBinding, ViewModel, UiEvent, AppointmentTypeSelectionFeature.News>() {

    /**
     * Read from the fragment arguments under "param", so the arguments must hold a Param before
     * provideDiModule runs.
     */
    private val param: Param by argument("param")

    /**
     * Bindings are made per call with the given Lifecycle, so provideBindings ties them to this
     * fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * Resolved from the parent container, so events posted here reach whoever listens on the
     * parent's bus.
     */
    private val eventBus: EventBus by parentKodein.instance()

    /**
     * Created once per fragment instance and reused when the view is rebuilt.
     * LazyThreadSafetyMode.NONE relies on access coming only from one thread. A click on an item
     * sends that item's type.
     */
    private val adapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                AppointmentTypeDelegate {
                    sendUiEvent(UiEvent.AppointmentTypeClicked(it.type))
                }
            }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewAppointmentTypeSelectionBinding {
        return ViewAppointmentTypeSelectionBinding.inflate(inflater, container, false)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        return modelWatcher {
            ViewModel::data { items ->
                adapter.setItems(items)
                // A rebuilt view comes with a new RecyclerView that has no adapter, so the check
                // attaches the adapter again after each view recreation but only once per view.
                if (binding.recycler.adapter == null) {
                    binding.recycler.swapAdapter(adapter, true)
                }
            }
            ViewModel::isActionEnabled { isActionEnabled ->
                binding.actionChoose.toggleAvailability(isActionEnabled)
            }
            ViewModel::patientFullName { patientName ->
                binding.tilPatient.toggleVisibility(patientName.isNotBlank())
                binding.tilPatient.setText(patientName)
            }
            ViewModel::isWrittenAppointment { isWritten ->
                binding.llWrittenInfo.toggleVisibility(isWritten)
            }
        }
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory(lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        return appointmenttypeSelectionDiModule(tryToGetParentRouter(), param)
    }

    /**
     * News emissions are ignored by this screen.
     */
    override fun processNews(news: AppointmentTypeSelectionFeature.News) {

    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding.recycler) {
            clearOnDestroyView(this)
            // Removing the animator means setItems redraws changes without item animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(
                VerticalListTopBottomSpaceDecoration(
                    dpToPx(12), false
                )
            )
            // Keeps the last item clear of the action button
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    val pos = parent.getChildAdapterPosition(view)
                    // Only the last adapter position gets extra bottom space. Example: a button
                    // measured at 144px with a 32px bottom margin gives the last item a 176px
                    // bottom offset, so it can scroll above the button.
                    if (pos == parent.adapter!!.itemCount - 1) {
                        val offset = binding.actionChoose.measuredHeight +
                                ((binding.actionChoose.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                        outRect.bottom = offset
                    }
                }
            })
        }

        val isOpenedFromAppointmentsTab =
            (parentFragment as? TabInfoProvider)?.isOpenedFromTab() ?: false

        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick {
                eventBus.post(BusEvent.BackPressedEvent)
            }
            // The status bar height is applied as a top margin on the toolbar.
            root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
            toolbarTitle.text = getString(R.string.all_reception_place)
            toolbarRightBtn.toggleVisibility(!isOpenedFromAppointmentsTab)
            toolbarRightBtn.setImageResource(R.drawable.icon_cross)
            toolbarRightBtn.bindEvent { UiEvent.CloseClicked }
        }
        // The navigation bar inset is added as margin on the button, and the last-item decoration
        // reads that bottom margin.
        binding.actionChoose.applyInsetter {
            type(navigationBars = true) {
                margin()
            }
        }
        binding.tilPatient.setEndIcon(R.drawable.ic_refresh_round)
        binding.tilPatient.vWrapper.bindClick {
            // ChangePatientClicked is sent from the dialog's callback, not directly from the tap.
            DialogUtils.createChangePatientDialog(requireActivity()) {
                sendUiEvent(UiEvent.ChangePatientClicked)
            }.show()
        }
        binding.actionChoose.bindEvent { UiEvent.ActionClicked }
    }

    /**
     * Parcelable so it can be stored in and restored from the fragment arguments.
     */
    @Parcelize
    data class Param(
        val types: List<AppointmentServiceModel>,
    ) : Parcelable
}
