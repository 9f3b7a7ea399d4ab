/*
 * Shows a branch's manipulations in a searchable, pull-to-refresh list and turns user actions into
 * UiEvents for an MVI feature. prepareUi wires the toolbar, the patient field, the list, the
 * search field and the swipe layout once per view. After that, each ViewModel emitted through
 * viewModelConsumer updates the swipe indicator and goes to the model watcher, which redraws the
 * changed fields. The DI module is built from the parent router and the Param argument. Back is
 * posted on the parent's EventBus, while close, search and item clicks go to the feature as
 * UiEvents.
 */
package ru.welratec.magerya.app.createappointmentflow.common.manipulationselection

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.modelWatcher
import com.jakewharton.rxbinding3.widget.textChanges
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.closeKeyboard
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.di.manipulationSelectionDiModule
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.mvi.ViewModel
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.TabInfoProvider
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.databinding.ViewManipulationSelectionBinding
import ru.welratec.magerya.ui.delegates.ManipulationDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class ManipulationSelectionView :
    DiFragment<ViewManipulationSelectionBinding, ViewModel, UiEvent, ManipulationSelectionFeature.News>() {

    /**
     * Read from the fragment arguments under the key "param"; the branch name becomes the toolbar
     * title and the whole Param is passed to the DI module.
     */
    @Parcelize
    class Param(
        val branch: BranchModel
    ) : Parcelable

    private val param: Param by argument("param")

    /**
     * Builds Bindings for a given Lifecycle; provideBindings calls it with this fragment's
     * lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()

    /**
     * The refresh indicator is set on every emitted model, before the watcher runs.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer {
        binding.swipe.isRefreshing = it.isPullToRefreshVisible
        viewModelWatcher(it)
    }

    private val eventBus: EventBus by parentKodein.instance()

    /**
     * Created on first access, without synchronization; a click on a row sends
     * CreateReceptionClicked with that row's id.
     */
    private val adapter by lazy(NONE) {
        BaseDelegateAdapter.create {
            delegate {
                ManipulationDelegate {
                    sendUiEvent(UiEvent.CreateReceptionClicked(it.id))
                }
            }
        }
    }

    /**
     * Starts out already disposed, so the first dispose in prepareUi does nothing.
     */
    private var queryTextChangesDisposable: Disposable = Disposables.disposed()

    /**
     * Stops the search-text subscription before the base class tears down the view it observes.
     */
    override fun onDestroyView() {
        queryTextChangesDisposable.dispose()

        super.onDestroyView()
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // False when the parent is not a TabInfoProvider, so the close button is shown and the
        // list gets navigation-bar padding.
        val isOpenedFromTab = (parentFragment as? TabInfoProvider)?.isOpenedFromTab() ?: false

        binding.toolbarLayout.toolbarBackBtn.apply {
            visible()
            bindClick { eventBus.post(BusEvent.BackPressedEvent) }
        }

        binding.toolbarLayout.toolbarTitle.text = param.branch.name

        binding.toolbarLayout.toolbarRightBtn.apply {
            toggleVisibility(!isOpenedFromTab)
            binding.toolbarLayout.toolbarRightBtn.setImageResource(R.drawable.icon_cross)
            bindEvent { UiEvent.CloseClicked }
        }

        binding.toolbarLayout.root.applyInsetter {
            type(statusBars = true) {
                margin()
            }
        }

        binding.tilEmail.setEndIcon(R.drawable.ic_refresh_round)

        // ChangePatientClicked is sent only from the dialog's callback, not on the click itself.
        binding.tilEmail.vWrapper.bindClick {
            DialogUtils.createChangePatientDialog(requireActivity()) {
                sendUiEvent(UiEvent.ChangePatientClicked)
            }
                .show()
        }

        binding.recycler.apply {
            clearOnDestroyView(this)

            itemAnimator = null
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            addItemDecoration(
                VerticalListTopBottomSpaceDecoration(dpToPx(12), false)
            )
            addItemDecoration(
                VerticalListStartEndSpaceDecoration(dpToPx(16))
            )

            // Inside a tab the list gets no navigation-bar padding.
            if (!isOpenedFromTab) {
                binding.recycler.applyInsetter {
                    type(navigationBars = true) { padding() }
                }
            }
        }

        binding.tilSearch.apply {
            editText.imeOptions = EditorInfo.IME_ACTION_SEARCH

            // Returning false leaves the action unconsumed, so default editor handling still runs
            // after the keyboard closes and ExecuteSearch is sent.
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    this@ManipulationSelectionView.closeKeyboard()
                    sendUiEvent(UiEvent.ExecuteSearch)
                }

                false
            }
            editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_16, 0, 0, 0)
            editText.compoundDrawablePadding = dpToPx(12)

            // Clearing goes through textChanges, so it sends SearchTextChanging("") and then
            // ExecuteSearch after the debounce.
            vEndIcon.bindClick { binding.tilSearch.setText("") }
        }

        // Every change updates the query; the search itself runs once typing pauses
        queryTextChangesDisposable.dispose()
        // skipInitialValue keeps the text already in the field from sending events on subscribe.
        // Typing "a" then "ab" quickly sends SearchTextChanging("a") and SearchTextChanging("ab"),
        // then one ExecuteSearch 500 ms after the last change. An IME search sends its own
        // ExecuteSearch at once, so the debounced one may follow it.
        queryTextChangesDisposable = binding.tilSearch.editText
            .textChanges()
            .skipInitialValue()
            .doOnNext { sendUiEvent(UiEvent.SearchTextChanging(it.toString())) }
            .debounce(500, TimeUnit.MILLISECONDS)
            .doOnNext { sendUiEvent(UiEvent.ExecuteSearch) }
            .observeOnMainThread()
            .subscribe()

        binding.swipe.apply {
            setUpStyle()

            setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ViewManipulationSelectionBinding.inflate(
        inflater,
        container,
        false
    )

    override fun provideModelWatcher() = modelWatcher<ViewModel> {
        // The adapter is attached only when data first arrives, and every later change only
        // replaces its items.
        ViewModel::data { adapter.setItems(it); if (binding.recycler.adapter == null) binding.recycler.swapAdapter(adapter, true) }
        ViewModel::isMainLoaderVisible { binding.clProgress.toggleVisibility(it) }
        // A blank name hides the patient field. A non-blank name shows it and sets its text.
        ViewModel::patientFullName { if (it.isBlank()) binding.tilEmail.gone() else { binding.tilEmail.visible(); binding.tilEmail.setText(it) } }
    }

    override fun provideBindings() = bindingsFactory(this.lifecycle)


    /**
     * Rebuilt from the fragment arguments, so it depends on the "param" argument being present.
     */
    override fun provideDiModule() = manipulationSelectionDiModule(tryToGetParentRouter(), param)

    /**
     * The only case handled is News.Base, whose inner news goes to the base class's
     * processBaseNews.
     */
    override fun processNews(news: ManipulationSelectionFeature.News) {
        when (news) {
            is ManipulationSelectionFeature.News.Base -> processBaseNews(news.news)
        }
    }
}
