/*
 * Shows a list of archived appointments that arrive as a parcelable fragment argument, using an
 * MVI setup. The argument and the parent router go into the DI module, and the bindings factory
 * ties the view to the feature for the fragment's lifecycle. The model watcher pushes ViewModel
 * data into a delegate adapter and toggles the empty-state block. Clicks on the quick reception
 * button go out as UiEvents, and News is passed on to the base handler.
 */
package ru.welratec.magerya.app.appointments.archiveappointments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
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
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsFeature.News
import ru.welratec.magerya.app.appointments.archiveappointments.di.archiveAppointmentsDiModule
import ru.welratec.magerya.app.appointments.archiveappointments.mvi.Bindings
import ru.welratec.magerya.app.appointments.archiveappointments.mvi.UiEvent
import ru.welratec.magerya.app.appointments.archiveappointments.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel
import ru.welratec.magerya.databinding.ViewArchiveAppointmentsBinding
import ru.welratec.magerya.ui.delegates.ArchiveAppointmentDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class ArchiveAppointmentsView : DiFragment<ViewArchiveAppointmentsBinding, ViewModel, UiEvent, News>() {

    /**
     * Holds the appointments list so it can travel in the fragment arguments, read below under the
     * key "param".
     */
    @Parcelize
    class Param(val appointments: List<ArchiveAppointmentModel>) : Parcelable

    private val param: Param by argument("param")

    /**
     * Bottom padding from the layout, captured once so the layout listener adds to this base value
     * instead of piling up on every layout pass.
     */
    private var recyclerBottomPadding = 0

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    /**
     * Built on first use, once per fragment instance; NONE skips locking, so it should only be
     * touched from the UI thread.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate { ArchiveAppointmentDelegate() }
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // Must run before the button's layout listener first fires, or the already enlarged
        // padding would become the base.
        recyclerBottomPadding = binding.recycler.paddingBottom

        binding.recycler.let {
            it.clearOnDestroyView()

            // No item animator, so data updates don't play change animations.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            it.addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(12), true))
            it.addItemDecoration(VerticalListStartEndSpaceDecoration(dpToPx(16)))
        }

        // Example for the listener below: base padding 8px, button margin 16px, height 48px gives
        // recycler bottom padding 72px. A margin counts as 0 when the layout params carry none.
        with(binding) {
            // Keep the last list items scrollable above the quick reception button
            btnQuickReception.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                recycler.updatePadding(bottom = recyclerBottomPadding + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + view.height)
            }

            btnQuickReception.bindClick {
                sendUiEvent(UiEvent.CreateReceptionClicked)
            }
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewArchiveAppointmentsBinding =
        ViewArchiveAppointmentsBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data {
            adapter.items = it

            // The adapter is attached only once, on the first data emission; later emissions just
            // replace the items.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }

        ViewModel::isEmptyDatasetVisible {
            binding.llEmptyDataset.toggleVisibility(it)
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = archiveAppointmentsDiModule(tryToGetParentRouter(), param)

    /**
     * Every News case must be handled here; only the Base wrapper exists and goes to the shared
     * handler.
     */
    override fun processNews(news: News) = when (news) {
        is News.Base -> processBaseNews(news.news)
    }
}
