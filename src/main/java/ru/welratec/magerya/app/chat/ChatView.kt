/*
 * Hosts a chat screen as a fragment that sends user actions to an MVI feature through sendUiEvent,
 * draws each ViewModel through a model watcher, and shows one-off News as dialogs. Messages sit in
 * a reversed RecyclerView, so position 0 is the newest item at the bottom. An adapter data
 * observer and a scroll listener share the "new messages" container, its badge and hideMsgAnimator
 * to count unseen messages and hide the container once the user is back at the bottom. Image
 * picking is a round trip: the model raises pickImages, the fragment opens the system picker, and
 * the result comes back as a success or failure event.
 */
package ru.welratec.magerya.app.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import dev.chrisbanes.insetter.*
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.*
import ru.mellevia.core.ext.*
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.chat.ChatFeature.News
import ru.welratec.magerya.app.chat.di.chatDiModule
import ru.welratec.magerya.app.chat.mvi.Bindings
import ru.welratec.magerya.app.chat.mvi.UiEvent
import ru.welratec.magerya.app.chat.mvi.ViewModel
import ru.welratec.magerya.app.chat.ui.ChatAdapter
import ru.welratec.magerya.app.chat.ui.ChatItemDecorator
import ru.welratec.magerya.app.chat.ui.NewMessagesFetchScrollListener
import ru.welratec.magerya.app.chat.ui.StickyHeaderDecoration
import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.data.managers.SocketHelper
import ru.welratec.magerya.databinding.ViewChatBinding

class ChatView : DiFragment<ViewChatBinding, ViewModel, UiEvent, News>() {

    /**
     * Resolved as a factory scoped to this fragment; provideBindings calls it with the fragment's
     * own lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    /**
     * Every ViewModel goes to the watcher from provideModelWatcher, whose per-field blocks run
     * only when that field's value changes.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer { viewModelWatcher(it) }
    private val param: Param by argument("param")
    /**
     * Taken from parentKodein, not this fragment's module, so back presses are posted to a bus
     * that outlives this screen.
     */
    private val eventBus: EventBus by parentKodein.instance()
    private val socketHelper: SocketHelper by kodein.instance()
    /**
     * Non-null only while the hide animation runs; the scroll listener checks it so it starts no
     * second hide, and onAnimationEnd clears it.
     */
    private var hideMsgAnimator: ViewPropertyAnimator? = null

    // Scrolls to new messages when at the bottom, otherwise counts them in the badge
    private val newMessagesCountDataObserver = object : RecyclerView.AdapterDataObserver() {
        // Only inserts at position 0 count, which in the reversed list is the newest end. If the
        // first visible item is 0 the list follows the new message; if the user has scrolled up,
        // the badge grows instead. For example, 3 items inserted while item 5 is first visible
        // adds the adapter's count for position 2. NO_POSITION (-1) matches neither branch.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            if (positionStart == 0 && itemCount > 0) {
                val firstVisible = (binding.recycler.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
                if (firstVisible == 0) {
                    binding.recycler.smoothScrollToPosition(0)
                } else if (firstVisible > 0) {
                    val messagesCountBeforePosition = adapter.getMessagesCountBeforePosition(itemCount - 1)
                    if (messagesCountBeforePosition > 0) {
                        binding.newMsgBadge.badgeCount += messagesCountBeforePosition
                        showNewMsg()
                    }
                }
            }
        }
    }

    /**
     * A fragment field, so it outlives each view; this is why the data observer is registered in
     * prepareUi and unregistered in onDestroyView.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        ChatAdapter(
            { sendUiEvent(UiEvent.DocumentClicked(it)) },
            { sendUiEvent(UiEvent.QuestionnaireClicked(it.id)) }
        )
    }

    /**
     * Runs only while the container is shown. The badge can only go down here: with a badge of 4,
     * scrolling until the count before the first visible item is 1 sets it to 1, and reaching 0
     * starts the hide unless one is already running.
     */
    private val newMsgCountScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (binding.clNewMsgContainer.visibility == View.VISIBLE) {
                val firstVisiblePosition = (binding.recycler.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
                val messagesCountBeforePosition = adapter.getMessagesCountBeforePosition(firstVisiblePosition)

                if (messagesCountBeforePosition < binding.newMsgBadge.badgeCount)
                    binding.newMsgBadge.badgeCount = messagesCountBeforePosition

                if (messagesCountBeforePosition == 0 && hideMsgAnimator == null)
                    hideNewMsg()
            }
        }
    }

    /**
     * Registered while the fragment is constructed, because activity result callers must be
     * registered before the fragment reaches STARTED.
     */
    private val selectImageFromGalleryResult = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) {
        onImagesPicked(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observes the fragment's lifecycle, not the view's, so the socket helper follows the
        // fragment from creation on.
        lifecycle.addObserver(socketHelper)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from the gallery picker and the settings screen.
        sendUiEvent(UiEvent.RefreshChat)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // Paired with the unregister in onDestroyView; registering the same observer twice makes
        // the adapter throw IllegalStateException.
        adapter.registerAdapterDataObserver(newMessagesCountDataObserver)

        binding.appBar.applyInsetter {
            type(statusBars = true) {
                margin()
            }
        }

        binding.toolbarBackBtn.visible()
        binding.toolbarBackBtn.bindClick {
            eventBus.post(BusEvent.BackPressedEvent)
        }

        binding.recycler.apply {
            clearOnDestroyView()
            // No item animator, so inserts and changes show at once without animation.
            itemAnimator = null
            // reverseLayout = true puts position 0 at the bottom, which the new-message logic
            // above depends on.
            val lm = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
            layoutManager = lm
            adapter = this@ChatView.adapter
            addItemDecoration(ChatItemDecorator())
            addItemDecoration(StickyHeaderDecoration(this@ChatView.adapter, binding.root))

            // Clears any earlier listeners so only these two stay attached.
            clearOnScrollListeners()
            addOnScrollListener(newMsgCountScrollListener)
            // Paging requests are sent as LoadItemsBefore and LoadItemsAfter; the listener decides
            // when, using the same layout manager.
            addOnScrollListener(
                NewMessagesFetchScrollListener(
                    lm,
                    { sendUiEvent(UiEvent.LoadItemsBefore) },
                    { sendUiEvent(UiEvent.LoadItemsAfter) }
                )
            )
        }

        binding.clInputFieldWrapper.applyInsetter {
            type(ime = true, navigationBars = true) {
                padding(animated = true)
            }
            // Moves the list and the new-message label along with the input field while the
            // keyboard inset animates.
            syncTranslationTo(binding.recycler, binding.tvNewMsg)
        }

        binding.edMsg.addDelayedTextChangedListener({}) {
            sendUiEvent(UiEvent.MessageFieldChanging(it))
        }

        binding.flAnalysis.setOnClickListener {
            sendUiEvent(UiEvent.OpenAnalysis)
        }

        binding.tvNewMsg.bindClick {
            // The listener is detached while the programmatic scroll is started, and hideNewMsg
            // runs before it is reattached, so hideMsgAnimator is already set and the listener
            // starts no second hide.
            binding.recycler.removeOnScrollListener(newMsgCountScrollListener)
            binding.recycler.smoothScrollToPosition(0)

            hideNewMsg()
            binding.recycler.addOnScrollListener(newMsgCountScrollListener)
        }

        binding.btnAdd.bindEvent { UiEvent.AddMediaClicked }
        binding.btnTrash.bindEvent { UiEvent.DeleteMedias }
        // A long press on the trash button sends the same event as the add button.
        binding.btnTrash.setOnLongClickListener {
            sendUiEvent(UiEvent.AddMediaClicked)
            true
        }
        binding.btnSend.bindClick {
            // The keyboard is closed before the send event is sent.
            closeKeyboard()
            sendUiEvent(UiEvent.SendMsgClicked)
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewChatBinding = ViewChatBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data { adapter.setItems(it) }
        ViewModel::documentsCount { binding.documentsAddedBadge.setBadgeCount(it, true) }
        ViewModel::isAnalysisWarningVisible {
            binding.flAnalysis.toggleVisibility(it)
            invalidatePadding(it)
        }
        ViewModel::isTrashVisible { binding.groupDocumentsAddedCount.toggleVisibility(it) }
        ViewModel::isBtnAddDocumentVisible { binding.btnAdd.toggleVisibility(it) }
        ViewModel::isBtnSendMsgEnabled { binding.btnSend.toggleAvailability(it) }
        // Only an empty value is written into the field, so the model can clear it after sending
        // while the user's own typing is never overwritten by its echo.
        ViewModel::message { if (it.isEmpty()) binding.edMsg.setText(it) }
        ViewModel::isMainLoaderVisible { binding.clProgress.toggleVisibility(it) }
        ViewModel::isMessageInputVisible { binding.clInputFieldContainer.toggleVisibility(it) }
        // Both this field and isMessageInputVisible toggle the same container, so whichever
        // changed last decides.
        ViewModel::isInputFieldVisible { binding.clInputFieldContainer.toggleVisibility(it) }
        ViewModel::doctorNameText { binding.tvName.text = it }
        ViewModel::specialtyText { binding.tvSpeciality.text = it }
        ViewModel::doctorAvatar {
            // Shows a placeholder, cross-fades in over 500 ms and crops the image to a centered
            // circle.
            Glide.with(binding.root)
                .asDrawable()
                .load(it)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivAvatar) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        super.onResourceReady(resource, transition)
                    }
                })
        }
        ViewModel::topNotifications { binding.chatTopNotifications.setNotifications(it) }
        // Reacts only when the value changes, so the picker opens again only after the flag has
        // gone false and back to true.
        ViewModel::pickImages { handlePickImages(it) }
    }

    override fun provideBindings(): Bindings = bindingsFactory.invoke(lifecycle)

    /**
     * The module gets the parent router, the screen's Param and timeCapsule.
     */
    override fun provideDiModule(): DI.Module = chatDiModule(tryToGetParentRouter(), param, timeCapsule)

    /**
     * In both permission dialogs only OK sends an event; the other button does nothing. OpenPhoto
     * opens the photo viewer with a single URL, starting at index 0.
     */
    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
            is News.ShouldShowGalleryRationaleDialog ->
                DialogUtils.rationaleGalleryDialog(
                    requireActivity(),
                    { sendUiEvent(UiEvent.RationaleGalleryDialogOkClicked) },
                    {}
                ).show()
            News.ShouldShowGalleryDeniedDialog ->
                DialogUtils.goToGallerySettingsDialog(
                    requireActivity(),
                    { sendUiEvent(UiEvent.GoToPermissionSettingDialogOkClicked) },
                    {}
                ).show()
            is News.OpenPhoto ->
                DialogUtils.showPhotosDialog(requireActivity(), listOf(news.url), 0).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.unregisterAdapterDataObserver(newMessagesCountDataObserver)
    }

    /**
     * Finishes badge animations, cancels a running hide and resets the container to visible at
     * rest, so the slide always starts from its resting place. If the container has not been
     * measured yet, a layout of the input container is requested. When the slide ends the
     * container is hidden, its offset reset, the badge set to 0 and the animator reference
     * cleared.
     */
    private fun hideNewMsg() {
        binding.newMsgBadge.finishAnimations()
        hideMsgAnimator?.cancel()
        binding.clNewMsgContainer.translationY = 0f

        binding.clNewMsgContainer.visible()

        if (binding.clNewMsgContainer.height == 0) {
            binding.clInputFieldContainer.requestLayout()
        }

        hideMsgAnimator = binding.clNewMsgContainer
            .animate()
            .translationY(binding.clNewMsgContainer.height.toFloat())
            .setInterpolator(AccelerateInterpolator())
            .setDuration(100L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.clNewMsgContainer.gone()
                    binding.clNewMsgContainer.translationY = 0f
                    binding.newMsgBadge.setBadgeCount(0, true)
                    hideMsgAnimator = null
                }
            })
    }

    /**
     * Resets any leftover slide offset before showing; the caller has already raised the badge.
     */
    private fun showNewMsg() {
        binding.clNewMsgContainer.translationY = 0f
        binding.clNewMsgContainer.visible()
    }

    private fun handlePickImages(shouldPickImages: Boolean) {
        // Returns at once unless picking was asked for; ImagesPickingIntentSent follows the launch
        // so the model learns the picker was opened.
        if (!shouldPickImages) return
        selectImageFromGalleryResult.launch("image/*")
        sendUiEvent(UiEvent.ImagesPickingIntentSent)
    }

    private fun onImagesPicked(uris: List<Uri>) {
        // An empty list, as from a cancelled picker, becomes ImagesPickingFailed; any picked URIs
        // become ImagesPickingSuccess. Both are posted on the main dispatcher.
        lifecycleScope.launch(Dispatchers.Main) {
            if (uris.isEmpty()) {
                uiEvents.accept(UiEvent.ImagesPickingFailed)
            } else {
                uiEvents.accept(UiEvent.ImagesPickingSuccess(uris))
            }
        }
    }

    /**
     * Sets the list's bottom padding to 110 dp while the analysis warning shows and to 12 dp
     * otherwise.
     */
    private fun invalidatePadding(isWarningVisible: Boolean) {
        if (isWarningVisible) {
            binding.recycler.updatePadding(bottom = dpToPx(110))
        } else {
            binding.recycler.updatePadding(bottom = dpToPx(12))
        }
    }

    /**
     * Read from the "param" argument and passed into the DI module: either a chat id with an
     * analysisUpload flag that defaults to false, or a full ChatModel.
     */
    sealed class Param : Parcelable {
        @Parcelize
        data class WithId(
            val chatId: Long,
            val analysisUpload: Boolean = false
        ) : Param()

        @Parcelize
        data class WithFullModel(
            val chat: ChatModel
        ) : Param()
    }
}
