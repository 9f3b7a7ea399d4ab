package ru.welratec.magerya.app.chat

import android.content.Context
import android.os.Parcelable
import com.badoo.mvicore.element.TimeCapsule
import ru.mellevia.core.managers.ActivityResultManager
import ru.mellevia.core.managers.GalleryManager
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.cameracapture.data.managers.CameraCaptureResultManager
import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.data.managers.ResultManager
import ru.welratec.magerya.data.managers.SocketHelper
import ru.welratec.magerya.data.managers.SocketInfoManager

// Chat screen feature: takes its initial state from the time capsule when one was saved,
// otherwise builds it from the current user's id and the chat passed in the param.
class ChatFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ChatView.Param,
    timeCapsule: TimeCapsule<Parcelable>? = null,
    chatInteractor: ChatInteractor,
    userManager: UserManager,
    socketInfoManager: SocketInfoManager,
    galleryManager: GalleryManager,
    commonResultManager: CommonResultManager,
    cameraCaptureResultManager: CameraCaptureResultManager,
    resultManager: ResultManager,
    socketHelper: SocketHelper,
    activityResultManager: ActivityResultManager
) : BaseFeature<Wish, Action, Effect, State, News>(
    initialState = timeCapsule?.get(ChatFeature::class.java)
        ?: State(myUserId = userManager.profile?.userId ?: -1L, chat = (param as? ChatView.Param.WithFullModel)?.chat),
    bootstrapper = BootstrapperImpl(
        socketInfoManager = socketInfoManager,
        param = param,
        galleryManager = galleryManager,
        commonResultManager = commonResultManager,
        cameraCaptureResultManager = cameraCaptureResultManager,
        resultManager = resultManager,
    ),
    wishToAction = Wish::toAction,
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param,
        chatInteractor = chatInteractor,
        galleryManager = galleryManager,
        socketHelper = socketHelper,
        activityResultManager = activityResultManager,
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context),
) {

    // Runs after the BaseFeature constructor, so state already holds either the restored or the
    // freshly built initial state.
    init {
        // Saves a copy of the current state so it can be restored later
        timeCapsule?.register(ChatFeature::class.java) {
            // The supplier is called when the capsule saves, so it captures the state at that
            // moment, not at construction. Its key must match the one read by timeCapsule?.get in
            // initialState, or the saved state is never restored.
            state.copy()
        }
    }

    companion object {
        private val TAG = "ChatFeature"
        /**
         * Each key is prefixed with TAG, so the string names this feature.
         */
        private val ADD_MEDIA_REQUEST_CODE = "$TAG.ADD_MEDIA_REQUEST_CODE"
        private val OPEN_CAMERA_REQUEST_CODE = "$TAG.OPEN_CAMERA_REQUEST_CODE"
        private val CHAT_MESSAGE_CREATING_REQUEST_CODE = "$TAG.CHAT_MESSAGE_CREATING_REQUEST_CODE"
        private val OPEN_ANALYSIS_REQUEST_CODE = "$TAG.OPEN_ANALYSIS_REQUEST_CODE"
        /**
         * Unlike the private string keys above, these are public compile-time Int constants that
         * other classes can refer to.
         */
        const val TAKE_PHOTO_FROM_GALLERY_REQUEST_CODE = 60003
        const val TAKE_PDF_REQUEST_CODE = 60004
    }

}
