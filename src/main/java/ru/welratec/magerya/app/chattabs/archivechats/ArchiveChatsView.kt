/*
 * Shows a list of archived chats and lets the user open one or start a quick reception. The chats
 * passed in through Param go into the DI module, and every ViewModel emission from the module's
 * bindings feeds the adapter and the empty-state view through the model watcher. Taps on a chat or
 * the reception button go back out as UiEvents. The list's bottom padding tracks the button's size
 * so the last rows are not hidden beneath it.
 */
package ru.welratec.magerya.app.chattabs.archivechats

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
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
import ru.welratec.magerya.app.chattabs.archivechats.ArchiveChatsFeature.News
import ru.welratec.magerya.app.chattabs.archivechats.di.archiveChatsDiModule
import ru.welratec.magerya.app.chattabs.archivechats.mvi.Bindings
import ru.welratec.magerya.app.chattabs.archivechats.mvi.UiEvent
import ru.welratec.magerya.app.chattabs.archivechats.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.databinding.ViewArchiveChatsBinding
import ru.welratec.magerya.ui.delegates.chat.ChatDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class ArchiveChatsView :
    DiFragment<ViewArchiveChatsBinding, ViewModel, UiEvent, News>() {

    /**
     * Read from the fragment arguments under the key "param" and handed on to the DI module.
     */
    private val param: Param by argument("param")
    /**
     * The recycler's bottom padding from the layout, saved before the button listener changes it,
     * so each relayout adds to this base instead of piling up.
     */
    private var recyclerBottomPadding = 0

    /**
     * The factory is keyed on a Lifecycle, so provideBindings can tie the bindings to this
     * fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            // A tapped chat is reported by its id only, and the feature side decides what to open.
            delegate { ChatDelegate { sendUiEvent(UiEvent.BranchClicked(it.id)) } }
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding) {
            // Example: with a base padding of 8px, a 48px button and a 16px bottom margin, the
            // listener sets the bottom padding to 72px.
            recyclerBottomPadding = recycler.paddingBottom
            with(recycler) {
                clearOnDestroyView()
                // No item animator, so list updates do not animate.
                itemAnimator = null
                layoutManager = LinearLayoutManager(
                    requireContext(),
                    RecyclerView.VERTICAL, false
                )
                addItemDecoration(
                    VerticalListTopBottomSpaceDecoration(
                        12.dpToPx(),
                        true
                    )
                )
                addItemDecoration(
                    VerticalListStartEndSpaceDecoration(
                        16.dpToPx()
                    )
                )
            }
            // Keeps the last list items visible above the quick reception button
            btnQuickReception.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                recycler.setPadding(
                    recycler.paddingLeft,
                    recycler.paddingTop,
                    recycler.paddingRight,
                    ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                            + v.height
                            + recyclerBottomPadding
                )
            }
            btnQuickReception.bindClick {
                sendUiEvent(UiEvent.CreateReceptionClicked)
            }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewArchiveChatsBinding = ViewArchiveChatsBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data {
            adapter.setItems(it)
            // The adapter is attached only on the first data emission, and later emissions just
            // replace its items.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }
        // The empty-dataset view is shown or hidden only by this flag, not by counting the items.
        ViewModel::isEmptyDatasetVisible {
            binding.llEmptyDataset.toggleVisibility(it)
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    /**
     * The parent router and the chat list go into the module.
     */
    override fun provideDiModule(): DI.Module =
        archiveChatsDiModule(tryToGetParentRouter(), param)

    /**
     * Each News.Base is handled by the shared base handling.
     */
    override fun processNews(news: News) = when (news) {
        is News.Base -> processBaseNews(news.news)
    }

    /**
     * Parcelable, so the chat list can be carried in the fragment's argument Bundle.
     */
    @Parcelize
    class Param(val chats: List<ChatModel>) : Parcelable
}
