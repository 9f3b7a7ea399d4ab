/*
 * Fragment that shows a refreshable list of branches and turns user actions into UiEvents passed
 * to sendUiEvent. Each ViewModel arrives through viewModelConsumer, which sets the swipe refresh
 * indicator and then hands the model to a model watcher that fills the adapter and shows or hides
 * the main loader. Bindings come from a Kodein factory fed with this fragment's lifecycle. The DI
 * module is built from the parent router and the Param read from the fragment arguments, so the
 * arguments must hold a Param under "param".
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.modelWatcher
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.di.branchSelectionDiModule
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.mvi.ViewModel
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.databinding.ViewBranchSelectionBinding
import ru.welratec.magerya.ui.delegates.BranchDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class BranchSelectionView : DiFragment<ViewBranchSelectionBinding, ViewModel, UiEvent, BranchSelectionFeature.News>() {

    /**
     * Reads the "param" argument. A value of another type throws ClassCastException. A missing
     * value also fails, at the cast, because Param is non-null.
     */
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val key = "param"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is Param) {
            throw ClassCastException("Property $key has different class type")
        }
        value as Param
    }

    /**
     * Factory binding resolved with this fragment as the Kodein context; it is called with a
     * Lifecycle to produce Bindings.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()

    override val viewModelConsumer: Consumer<ViewModel> = Consumer { model ->
        binding.swipe.isRefreshing = model.isPullToRefreshVisible
        viewModelWatcher(model)
    }

    /**
     * Built on first access without synchronization. A tap on a branch row sends BranchClicked
     * carrying that item's id.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                BranchDelegate {
                    sendUiEvent(UiEvent.BranchClicked(it.id))
                }
            }
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.recycler.apply {
            clearOnDestroyView(this)
            // With no animator, replacing the item list does not run change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Adds 12 dp between rows vertically and 16 dp at the start and end of each row.
            addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(12), false))
            addItemDecoration(VerticalListStartEndSpaceDecoration(dpToPx(16)))
        }

        binding.swipe.setUpStyle()

        // A pull only emits RefreshData; the indicator stays driven by isPullToRefreshVisible in
        // later models.
        binding.swipe.setOnRefreshListener {
            sendUiEvent(UiEvent.RefreshData)
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBranchSelectionBinding {
        return ViewBranchSelectionBinding.inflate(inflater, container, false)
    }

    override fun provideModelWatcher() = modelWatcher<ViewModel> {
        ViewModel::data {
            adapter.items = it
            // The adapter is attached only on the first data emission, so later emissions just
            // replace its items.
            if (binding.recycler.adapter == null) binding.recycler.swapAdapter(adapter, true)
        }
        ViewModel::isMainLoaderVisible { binding.clProgress.toggleVisibility(it) }
    }

    /**
     * Bindings are created against this fragment's lifecycle.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    /**
     * Only the Base news type exists, and it is unwrapped and handed to processBaseNews.
     */
    override fun processNews(news: BranchSelectionFeature.News) = when (news) {
        is BranchSelectionFeature.News.Base -> processBaseNews(news.news)
    }

    override fun provideDiModule(): DI.Module = branchSelectionDiModule(tryToGetParentRouter(), param)

    /**
     * Fragment argument that is passed into the DI module.
     */
    class Param(val isManipulation: Boolean) : Parcelable {

        override fun describeContents() = 0

        // The flag is stored as the int 1 for true and 0 for false.
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(if (isManipulation) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Param> {

            /**
             * Any nonzero int reads back as true, so writing 1 restores isManipulation = true.
             */
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                Param(
                    isManipulation = readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Param>(size)
        }
    }
}
