package ru.welratec.magerya.app.chat

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.Unit
import kotlin.jvm.functions.Function2
import ru.mellevia.core.managers.ActivityResultManager
import ru.mellevia.core.managers.GalleryManager
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowResult
import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.enums.InformAction
import ru.welratec.magerya.data.managers.SocketHelper

/**
 * Only param.chatId seeds the initial State; every other dependency goes to the actor, so the
 * reducer and bootstrapper are built without any of them.
 */
class ChatFeature(context: Context,
                  coordinatorRouter: CoordinatorRouter,
                  param: ChatView.Param,
                  chatInteractor: ChatInteractor,
                  galleryManager: GalleryManager,
                  socketHelper: SocketHelper,
                  activityResultManager: ActivityResultManager) :
    BaseFeature<Wish,
        Action,
        Effect,
        State,
        News>(
        initialState = State(param.chatId),
        reducer = Reducer(),
        actor = ActorImpl(
            context = context,
            coordinatorRouter = coordinatorRouter,
            param = param,
            chatInteractor = chatInteractor,
            galleryManager = galleryManager,
            socketHelper = socketHelper,
            activityResultManager = activityResultManager
        ),
        bootstrapper = BootstrapperImpl()
    ) {

    //---------------------------------------ACTION----------------------------------------------//

    sealed class Action {
        data object Init : Action()

        /**
         * Wraps a Wish so it can travel through the actor as an Action; being a data class, two
         * Execute values with equal wishes compare equal.
         */
        data class Execute(val wish: Wish) : Action()

        data object ClearFields : Action()

        data object ValidateAllFields : Action()

        data class LoadData(val loadingType: LoadingType) : Action()

        /**
         * Equality comes from msg, so two actions carrying equal messages are indistinguishable
         * when compared.
         */
        data class AddNewMessage(val msg: ChatMessageModel) : Action()

        data class DeleteMessage(val msg: ChatMessageModel) : Action()

        data class ProcessGalleryResult(
            val result: GalleryManager.PhotoCapturingResult,
        ) : Action()

        data class ProcessPdfTakingResult(
            val result: GalleryManager.PdfCapturingResult,
        ) : Action()

        data object OpenGallery : Action()

        data object OpenPdfSelection : Action()

        data object OpenCamera : Action()

        data class ProcessCameraResult(
            val result: ReturnResult<CameraFlowResult>
        ) : Action()

        data class ProcessAddMediaResult(
            val result: ReturnResult<DialogOption>,
        ) : Action()

        /**
         * The result holds Unit, so only the outcome matters here, not any returned value.
         */
        data class ProcessChatMessageCreatingResult(
            val result: ReturnResult<Unit>
        ) : Action()

        data class ProcessOpenAnalysis(
            val result: ReturnResult<InformAction>
        ) : Action()
    }

    //-------------------------------------------ACTOR-------------------------------------------//

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: ChatView.Param,
        private val chatInteractor: ChatInteractor,
        private val galleryManager: GalleryManager,
        private val socketHelper: SocketHelper,
        private val activityResultManager: ActivityResultManager
    ) : Function2<State, Action, Observable<out Effect>> {

        /**
         * A PublishSubject keeps no value, so an emission reaches only subscribers present at that
         * moment; later subscribers never see it.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()
    }
}
