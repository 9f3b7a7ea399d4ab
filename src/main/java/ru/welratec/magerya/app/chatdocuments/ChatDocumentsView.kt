/*
 * Shows a paged list of chat documents in a bottom sheet dialog that is driven by an MVI feature
 * wired through Kodein. User actions leave the view as UiEvents: a document click or a request for
 * the next page. The ViewModel comes back through the model watcher, which fills the adapter and
 * toggles the loader. News is passed on to the base handling. The DI module is built from the
 * parent router and the Param argument, and the requestCode in Param is sent back in a Cancelled
 * event when the sheet is dismissed.
 */
package ru.welratec.magerya.app.chatdocuments

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.EndlessRecyclerViewScrollListener
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.app.chatdocuments.di.chatDocumentsDiModule
import ru.welratec.magerya.app.chatdocuments.mvi.Bindings
import ru.welratec.magerya.app.chatdocuments.mvi.UiEvent
import ru.welratec.magerya.app.chatdocuments.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.DocumentFullModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterDelegate
import ru.welratec.magerya.databinding.ViewChatDocumentsBinding
import ru.welratec.magerya.ui.delegates.DocumentDelegate

class ChatDocumentsView :
    DiBottomSheetDialogFragment<ViewChatDocumentsBinding, ViewModel, UiEvent, ChatDocumentsFeature.News>() {

    /**
     * Read from the fragment arguments under the key "param". The DI module and onCancel both use
     * it, so the sheet must be created with that argument set.
     */
    private val param by argument<Param>("param")

    /**
     * The sheet opens fully expanded and skips the collapsed state, so dragging it down hides it
     * instead of stopping at the peek height.
     */
    override val skipCollapsed: Boolean = true
    override val bottomSheetInitState: Int = BottomSheetBehavior.STATE_EXPANDED

    /**
     * Resolved in this fragment's DI context and called with the fragment lifecycle in
     * provideBindings.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()

    /**
     * Lazy without synchronisation, because it is only touched from UI callbacks.
     */
    private val adapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                DocumentDelegate {
                    sendUiEvent(UiEvent.ItemClicked(it))
                }
            }
            loadMoreDelegate {
                LoadMoreFooterDelegate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so that the BottomSheetDialog theme is in place
        // before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // On cancel, the parent router gets a Cancelled result that carries the caller's
        // requestCode, so the caller can match it to its request.
        tryToGetParentRouter().sendEvent(
            Events.Cancelled(
                ReturnResult.Cancelled(
                    param.requestCode
                )
            )
        )
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        binding.recycler.apply { //TODO создать класс который переопределить BaseViewHolder и ему выставлять занулять adapter
            clearOnDestroyView(this)
            itemAnimator = null
            val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            layoutManager = linearLayoutManager
            addOnScrollListener(object :
                EndlessRecyclerViewScrollListener(linearLayoutManager) {

                // Called by the endless scroll listener as the list nears its end. Whether another
                // page exists is decided by the feature, not here.
                override fun onLoadMore() {
                    sendUiEvent(UiEvent.LoadNextPage)
                }
            })
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewChatDocumentsBinding =
        ViewChatDocumentsBinding.inflate(
            inflater,
            container,
            false
        )

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data {
            adapter.items = it
            // The adapter is attached on the first data emission only. A recreated view has a
            // recycler with no adapter, so its first emission attaches the same adapter instance
            // again.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }


        ViewModel::isMainLoaderVisible { isMainLoaderVisible ->
            binding.clProgress.toggleVisibility(isMainLoaderVisible)
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = chatDocumentsDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param
    )

    /**
     * This when must stay exhaustive, so each new News subtype needs its own branch here.
     */
    override fun processNews(news: ChatDocumentsFeature.News) = when (news) {
        is ChatDocumentsFeature.News.Base -> processBaseNews(news.news)
    }



    @Parcelize
    class Param(val requestCode: String): Parcelable

    //Коллбеки которые пользователь может обработать в глобавном роутере
    sealed class Events : CoordinatorEvent() {
        /**
         * Only the Cancelled variant is defined, and it wraps ReturnResult.Cancelled built from
         * Param.requestCode.
         */
        data class Cancelled(val result: ReturnResult<DocumentFullModel>) : Events()
    }
}
