/*
 * Connects a chat screen to ChatFeature through one Binder tied to the start/stop lifecycle, so
 * the connections made in setup are live only between start and stop. UI events go through
 * UiEventTransformer and become feature wishes. Each feature state goes through
 * ViewModelTransformer and becomes a complete ViewModel: the message list grouped under date
 * headers, bottom warnings, and form and doctor fields. Feature news goes to the news consumer
 * unchanged. setup has to be called for any of these connections to exist.
 */
package ru.welratec.magerya.app.chat.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.app.chat.ChatFeature
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterUIModel
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.chat.ChatDocumentUIModel
import ru.welratec.magerya.ui.delegates.chat.ChatMyMessageUIModel
import ru.welratec.magerya.ui.delegates.chat.ChatOpponentMessageUIModel
import ru.welratec.magerya.ui.delegates.chat.ChatQuestionnaireUiModel
import ru.welratec.magerya.ui.delegates.chat.ChatSectionHeaderUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ChatFeature,
    private val context: Context
) :
    BindingsBase<ViewModel, UiEvent, ChatFeature.News>(){
    /**
     * Built in init from the Lifecycle passed in, so every bind made in setup connects on start
     * and disconnects on stop.
     */
    private val binder: Binder

    init {
        binder = Binder(StartStopBinderLifecycle(lifecycleOwner))
    }

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ChatFeature.News>
    ) {
        // Each UiEvent from the view becomes exactly one Wish before it reaches the feature.
        binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))
        // The feature is used here as its state stream, so every state emission is rebuilt into a
        // whole new ViewModel rather than patched.
        binder.bind(using(feature to viewModelConsumer, ViewModelTransformer(context)))
        // News needs no mapping, so it goes straight through with no transformer.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> ChatFeature.Wish {

        /**
         * The when is the return value and has no else branch, so every UiEvent subtype needs a
         * branch here. Only document, questionnaire, text and image events carry data into their
         * wish.
         */
        override fun invoke(event: UiEvent): ChatFeature.Wish = when (event) {
            is UiEvent.RefreshChat -> ChatFeature.Wish.RefreshChat
            is UiEvent.DocumentsClicked -> ChatFeature.Wish.OpenDocuments
            is UiEvent.OpenAnalysis -> ChatFeature.Wish.OpenAnalysis
            is UiEvent.AddMediaClicked -> ChatFeature.Wish.AddMedia
            is UiEvent.DeleteMedias -> ChatFeature.Wish.DeleteMedias
            is UiEvent.RationaleGalleryDialogOkClicked -> ChatFeature.Wish.AddPhotoFromGallery
            is UiEvent.DocumentClicked -> ChatFeature.Wish.OpenDocument(event.document.url)
            is UiEvent.QuestionnaireClicked -> ChatFeature.Wish.OpenQuestionnaire(event.questionnaireId)
            is UiEvent.GoToPermissionSettingDialogOkClicked -> ChatFeature.Wish.OpenSettings
            is UiEvent.SendMsgClicked -> ChatFeature.Wish.SendMessage
            is UiEvent.LoadItemsAfter -> ChatFeature.Wish.LoadMessagesAfter
            is UiEvent.LoadItemsBefore -> ChatFeature.Wish.LoadMessagesBefore
            is UiEvent.MessageFieldChanging -> ChatFeature.Wish.ChangeMessage(event.text)
            is UiEvent.ImagesPickingIntentSent -> ChatFeature.Wish.SetNoToPickImages
            is UiEvent.ImagesPickingFailed -> ChatFeature.Wish.HandleFailedImagePicking
            is UiEvent.ImagesPickingSuccess -> ChatFeature.Wish.HandleSuccessImagePicking(event.images)
        }
    }

    private class ViewModelTransformer(private val context: Context) : (ChatFeature.State) -> ViewModel {

        override fun invoke(state: ChatFeature.State): ViewModel {
            // A null or empty data map gives an empty list, so the loading footer is not shown
            // either, even while an earlier page is loading.
            val messages = when {
                state.data.isNullOrEmpty().not() -> {
                    val messages = mutableListOf<DiffItem>()
                    // The map key is the group's date: it is the header id via toString and is
                    // formatted as the header text. Each header is added after its own messages.
                    // For groups A then B the list reads A messages, A header, B messages, B
                    // header, in the map's iteration order.
                    state.data.forEach {
                        // An empty name is used when there is no chat or no doctor; the name is
                        // only shown on questionnaire items.
                        mapChatMessages(it.value, state.userId, state.chat?.doctor?.fullName ?: "")
                            .apply {
                                messages.addAll(this)
                                messages.add(
                                    ChatSectionHeaderUIModel(
                                        it.key.toString(),
                                        DateUtils.formatNumericDate(it.key)
                                    )
                                )
                            }
                    }
                    // The footer is added last, after every group, and only while the load-before
                    // operation is running.
                    if (state.loadingMessagesBeforeOp.inProgress) {
                        messages.add(LoadMoreFooterUIModel())
                    }
                    messages
                }
                else -> emptyList()
            }

            val filesCount = state.files.size
            val doctorAnalysis = state.chat?.doctorAnalysisExist == true
            // isAnyFileAdded and isFilesListEmpty are always opposites; both are passed to the
            // ViewModel.
            val isAnyFileAdded = state.files.isNotEmpty()
            val isFilesListEmpty = state.files.isEmpty()
            val isFormValid = state.isFormValid
            val structureDataRefreshing = state.dataOp.isInProgress()
            val isMessageInputVisible = state.isMessageInputVisible
            val messageText = state.message
            // A missing chat gives false, and the chat has to be both active and writable for
            // input to count as allowed.
            val isWritable = state.chat?.isActive == true && state.chat?.isWritable == true
            val doctorsFullname = state.chat?.doctor?.fullName ?: ""
            val doctorsImage = state.chat?.doctor?.image ?: ""
            val doctorsSpecialty = state.chat?.doctor?.specialty ?: ""
            //bottom warning messages
            val warningMessages = mutableListOf<Pair<Int, String>>()
            // With no chat the warning list stays empty.
            state.chat?.also {
                val isNotActive = !it.isActive
                // A request counts only on an active chat with a non-null requestTime; the !!
                // reads of requestTime below rely on this.
                val isRequestExist = it.isActive && it.requestTime != null

                // Needs the chat not writable, while the two flags after it need it writable. So
                // inside the else branch this warning never shows together with the bubble or the
                // extension warning.
                val isOpenYetAppointmentExist =
                    isRequestExist && it.requestTime?.isAfterNow == true && it.isWritable.not()

                val isDoctorNotWorkingToday =
                    isRequestExist &&
                            it.doctor.isWorksToday.not() && it.isWritable.not()
                val isChatPeriodExtend =
                    it.isActive && it.endTime != null && it.isWritable
                val isDoctorWillBeAvailable =
                    it.isActive && it.isWritable && it.doctor.nextWorkDay != null && it.doctor.isWorksToday.not()
                // The first match wins. An inactive chat gets one warning. Next, a doctor not
                // working today while a request exists gets one warning. Otherwise up to two
                // warnings stack. Example: active, writable, endTime set, doctor off today with
                // nextWorkDay set gives the bubble first, then the extension warning.
                when {
                    isNotActive -> warningMessages.add(
                        Pair(
                            R.drawable.ic_warning,
                            context.getString(R.string.get_appointment_to_chat)
                        )
                    )
                    isDoctorNotWorkingToday -> warningMessages.add(
                        Pair(
                            R.drawable.ic_warning,
                            context.getString(
                                R.string.chat_will_be_available_after_appointment,
                                DateUtils.formatDateTime5(it.requestTime!!)
                            )
                        )
                    )
                    else -> {
                        // Shows the same text and icon as the branch above, but it is reached when
                        // the doctor works today and the request time is still in the future.
                        if (isOpenYetAppointmentExist) {
                            warningMessages.add(
                                Pair(
                                    R.drawable.ic_warning,
                                    context.getString(
                                        R.string.chat_will_be_available_after_appointment,
                                        DateUtils.formatDateTime5(it.requestTime!!)
                                    )
                                )
                            )
                        }
                        // nextWorkDay!! holds because isDoctorWillBeAvailable checks it for null.
                        if (isDoctorWillBeAvailable) {
                            warningMessages.add(
                                Pair(
                                    R.drawable.ic_bubble,
                                    context.getString(
                                        R.string.doctor_will_be_available,
                                        DateUtils.formatDateTime4(it.doctor.nextWorkDay!!)
                                    )
                                )
                            )
                        }
                        // endTime!! holds because isChatPeriodExtend checks it for null.
                        if (isChatPeriodExtend) {
                            warningMessages.add(
                                Pair(
                                    R.drawable.ic_warning,
                                    context.getString(
                                        R.string.chat_extended_until,
                                        DateUtils.formatShortNumericDate(it.endTime!!)
                                    )
                                )
                            )
                        }
                    }
                }

            }
            // The arguments are positional, so their order has to match the ViewModel constructor
            // exactly. Swapping the two file booleans or the doctor strings would compile but show
            // wrong data.
            return ViewModel(
                messages,
                warningMessages,
                filesCount,
                doctorAnalysis,
                isAnyFileAdded,
                isFilesListEmpty,
                isFormValid,
                structureDataRefreshing,
                isMessageInputVisible,
                messageText,
                isWritable,
               doctorsFullname,
               doctorsImage,
               doctorsSpecialty,
               state.isNeedToPickImages
            )
        }

        /**
         * Turns one date group into UI items in the same order as the input list, one item per
         * message.
         */
        private fun mapChatMessages(
            listOfItems: List<ChatMessageModel>,
            userId: Long,
            doctorsFullName: String
        ): List<DiffItem> {
            val result = mutableListOf<DiffItem>()

            listOfItems.forEach { item ->
                when {
                    // Authorship is checked first, so a message the user wrote shows as their own
                    // bubble even if it has a questionnaire attached.
                    item.authorId == userId -> ChatMyMessageUIModel(
                        item.id,
                        item.text,
                        DateUtils.formatTime(item.sendingTime),
                        item.documents.map {
                            ChatDocumentUIModel(it.verboseFilename, it.url)
                        }
                    )
                    // Only messages from others that have a questionnaire become questionnaire
                    // items, labelled with the doctor's name. The fallbacks id 0 and DRAFT only
                    // matter if the questionnaire reads null on the second access.
                    item.questionnaire != null -> ChatQuestionnaireUiModel(
                        item.questionnaire?.id ?:0,
                        item.questionnaire?.status ?: QuestionnaireTypes.DRAFT,
                        doctorsFullName,
                        DateUtils.formatTime(item.sendingTime)
                    )
                    else -> ChatOpponentMessageUIModel(
                        item.id,
                        item.text,
                        DateUtils.formatTime(item.sendingTime),
                        item.documents.map {
                            ChatDocumentUIModel(it.verboseFilename, it.url)
                        }
                    )
                }.also { result.add(it) }
            }

            return result
        }
    }
}
