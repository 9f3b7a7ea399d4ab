/*
 * Shows the doctors of one branch, passed in as Param, and turns user actions into UiEvent values
 * for the screen's MVI Bindings. The Bindings come from a DI factory that takes this fragment's
 * Lifecycle. Each new ViewModel goes to viewModelConsumer, which sets the refresh spinner and then
 * hands the model to a model watcher. The watcher fills the doctor list, the main loader and the
 * patient field. News is routed to processBaseNews, and the toolbar back button posts to a shared
 * EventBus instead of sending a UI event.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorselection

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.di.doctorSelectionDiModule
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.mvi.ViewModel
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.TabInfoProvider
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.databinding.ViewDoctorSelectionBinding
import ru.welratec.magerya.ui.delegates.DoctorDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration
import ru.welratec.magerya.R

class DoctorSelectionView : DiFragment<ViewDoctorSelectionBinding, ViewModel, UiEvent, News>() {

    /**
     * The module gets the parent router and the param argument, so the "param" argument must
     * already be in the fragment arguments when the module is built.
     */
    override fun provideDiModule(): DI.Module {
        return doctorSelectionDiModule(
            parentCoordinatorEvent = tryToGetParentRouter(), param = param
        )
    }

    /**
     * The factory takes the fragment Lifecycle, so each Bindings instance is tied to this
     * fragment's lifecycle through provideBindings.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun provideBindings(): Bindings = bindingsFactory.invoke(lifecycle)

    /**
     * The EventBus is resolved from parentKodein, not from the screen's own module.
     */
    private val eventBus by parentKodein.instance<EventBus>()

    /**
     * The pull-to-refresh state is set on every model. The other fields go through the model
     * watcher, which runs a callback only when its field changes.
     */
    override val viewModelConsumer = Consumer<ViewModel> {
        binding.swipe.isRefreshing = it.isPullToRefreshVisible
        viewModelWatcher.invoke(it)
    }

    private val param: Param by argument("param")

    /**
     * The adapter is created on first use without locking, and UI code reads it. Tapping a doctor
     * sends CreateReceptionClicked with that doctor's id.
     */
    private val adapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                DoctorDelegate(
                    itemClick = { sendUiEvent(UiEvent.CreateReceptionClicked(it.id)) }
                )
            }
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // If the parent is not a TabInfoProvider, this is false. In that case the close button is
        // shown and the list gets navigation-bar padding.
        val isOpenedFromTab = (parentFragment as? TabInfoProvider)?.isOpenedFromTab() ?: false

        binding.apply {
            toolbarLayout.apply {
                toolbarBackBtn.apply {
                    visible()
                    // Back is posted on the event bus rather than sent to the feature.
                    bindClick { eventBus.post(BusEvent.BackPressedEvent) }
                }

                toolbarTitle.text = param.branch.name

                toolbarRightBtn.apply {
                    toggleVisibility(!isOpenedFromTab)
                    setImageResource(R.drawable.icon_cross)
                    bindEvent { UiEvent.CloseClicked }
                }

                // The status-bar inset becomes a margin so the toolbar sits below the status bar.
                root.applyInsetter {
                    type(statusBars = true) { margin() }
                }
            }

            tilEmail.setEndIcon(R.drawable.ic_refresh_round)
            // ChangePatientClicked is sent only from the dialog's callback, so the user has to
            // confirm first.
            tilEmail.vWrapper.bindClick {
                DialogUtils.createChangePatientDialog(requireActivity()) {
                    sendUiEvent(UiEvent.ChangePatientClicked)
                }.show()
            }

            recycler.apply {
                clearOnDestroyView(this)
                itemAnimator = null
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

                addItemDecoration(
                    VerticalListTopBottomSpaceDecoration(dpToPx(12), false)
                )

                addItemDecoration(
                    VerticalListStartEndSpaceDecoration(dpToPx(16))
                )
            }

            // Inside a tab the list gets no bottom inset padding.
            if (!isOpenedFromTab) {
                recycler.applyInsetter { type(navigationBars = true) { padding() } }
            }

            swipe.apply {
                setUpStyle()
                setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
            }
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDoctorSelectionBinding {
        return ViewDoctorSelectionBinding.inflate(inflater, container, false)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        // The adapter is attached on the first data only. swapAdapter with true drops the views
        // already shown, and the null check stops that from happening on later updates.
        ViewModel::data { items ->
            adapter.setItems(items)

            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }

        ViewModel::isMainLoaderVisible { value ->
            binding.clProgress.toggleVisibility(value)
        }

        ViewModel::patientFullName { value ->
            if (value.isBlank()) {
                binding.tilEmail.gone()
            } else {
                binding.tilEmail.visible()
                binding.tilEmail.setText(value)
            }
        }
    }

    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * Param is Parcelable so it can be stored in the fragment arguments under "param".
     */
    @Parcelize
    class Param(val branch: BranchModel) : Parcelable
}
