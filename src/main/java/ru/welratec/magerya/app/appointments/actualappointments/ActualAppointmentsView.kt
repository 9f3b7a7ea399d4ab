/*
 * Shows a scrollable list of appointments with a quick-reception button, inside a DI-driven MVI
 * fragment. The base class inflates the binding, calls prepareUi, watches the ViewModel through
 * the model watcher and routes news through processNews. Row and button clicks become UiEvents
 * sent through sendUiEvent. The Kodein module is built from the parent router and the Param read
 * from the fragment arguments.
 */
package ru.welratec.magerya.app.appointments.actualappointments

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
import kotlin.LazyThreadSafetyMode
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.welratec.magerya.app.appointments.actualappointments.di.actualAppointmentsDiModule
import ru.welratec.magerya.app.appointments.actualappointments.mvi.Bindings
import ru.welratec.magerya.app.appointments.actualappointments.mvi.UiEvent
import ru.welratec.magerya.app.appointments.actualappointments.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.ui.VerticalTopBottomDecoration
import ru.welratec.magerya.databinding.ViewActualAppointmentsBinding
import ru.welratec.magerya.ui.delegates.AppointmentConfirmedDelegate
import ru.welratec.magerya.ui.delegates.AppointmentDelegate
import ru.welratec.magerya.ui.delegates.AppointmentManipulationsDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class ActualAppointmentsView : DiFragment<ViewActualAppointmentsBinding, ViewModel, UiEvent, ActualAppointmentsFeature.News>() {

    /**
     * Read from the fragment arguments under the key "param" and passed into the DI module in
     * provideDiModule.
     */
    private val param: Param by argument("param")

    /**
     * Created on first use and kept for the fragment's lifetime, so it outlives any one view. Each
     * delegate turns a row click into a UiEvent carrying that item's id.
     */
    private val adapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                AppointmentDelegate { sendUiEvent(UiEvent.ConfirmAppointmentClicked(it.id)) }
            }
            delegate {
                AppointmentConfirmedDelegate { sendUiEvent(UiEvent.PayAppointmentClicked(it.id)) }
            }
            delegate {
                // This delegate gets its own new RecycledViewPool, then a pay callback and an
                // expand callback.
                AppointmentManipulationsDelegate(
                    RecyclerView.RecycledViewPool(),
                    { sendUiEvent(UiEvent.PayAppointmentClicked(it.id)) },
                    { sendUiEvent(UiEvent.ExpandAppointmentClicked(it.id)) }
                )
            }
        }
    }

    /**
     * Holds the recycler's bottom padding from the layout. The layout listener adds to this base
     * rather than to the current padding, so padding does not grow on every layout pass. For
     * example, a base of 8, a button height of 56 and a bottom margin of 16 give a padding of 80.
     */
    private var recyclerBottomPadding = 0

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // Must be captured before the layout listener below first rewrites the padding.
        recyclerBottomPadding = binding.recycler.paddingBottom

        binding.recycler.apply {
            clearOnDestroyView()
            // With no item animator, setItems refreshes rows without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(VerticalTopBottomDecoration(dpToPx(12)))
            addItemDecoration(VerticalListStartEndSpaceDecoration(dpToPx(16)))
        }

        // Keeps the last list items scrollable above the quick reception button
        binding.btnQuickReception.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            binding.recycler.updatePadding(
                bottom = ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
                        v.height + recyclerBottomPadding
            )
        }

        binding.btnQuickReception.bindClick { sendUiEvent(UiEvent.CreateReceptionClicked) }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewActualAppointmentsBinding = ViewActualAppointmentsBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher<ViewModel> {
        // Items are set before the adapter is attached. It is only attached while the recycler has
        // none, so a recreated view gets the adapter on its first data emission.
        ViewModel::data { items ->
            adapter.setItems(items)
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }

        // Shows or hides the empty-dataset placeholder.
        ViewModel::isEmptyDatasetVisible { visible ->
            binding.llEmptyDataset.toggleVisibility(visible)
        }
    }

    /**
     * Kodein factory resolved in the context of this fragment. It takes a Lifecycle and builds the
     * MVI Bindings.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory<Lifecycle, Bindings>()

    /**
     * Passes the fragment lifecycle to the factory.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = actualAppointmentsDiModule(tryToGetParentRouter(), param)

    override fun processNews(news: ActualAppointmentsFeature.News) {
        // The only news type is Base, whose inner news is handed to processBaseNews.
        when (news) {
            is ActualAppointmentsFeature.News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * Parcelized so the appointment list can be stored in the arguments Bundle.
     */
    @Parcelize
    class Param(
        val appointments: List<ActualAppointmentModel>
    ) : Parcelable
}
