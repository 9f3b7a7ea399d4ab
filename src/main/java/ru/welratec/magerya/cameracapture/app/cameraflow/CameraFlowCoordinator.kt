/*
 * Routes events from the camera flow to the parent coordinator and turns a captured photo into the
 * flow's finishing result.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.CameraCaptureFeature
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.terrakok.cicerone.Router

class CameraFlowCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter,
    private val param: CameraFlowView.Param
) : Coordinator {

    /**
     * A PhotoCaptured event becomes Finish with ReturnResult.Ok tagged with the request code from
     * param, so the caller can match the result to its request; every other event goes to the
     * parent unchanged.
     */
    override fun consumeEvent(event: CoordinatorEvent) {
        when (event) {
            is CameraCaptureFeature.Events.PhotoCaptured -> parentCoordinatorRouter.sendEvent(CameraFlowView.Events.Finish(ReturnResult.Ok(param.requestCode, CameraFlowResult.PhotoCaptured(event.uri))))
            else -> parentCoordinatorRouter.sendEvent(event)
        }
    }
}
