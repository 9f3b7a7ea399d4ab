/*
 * Wraps the result returned from the camera flow, unchanged, into a ProcessCameraResult action,
 * leaving interpretation of the result to whatever handles that action.
 */
package ru.welratec.magerya.app.chat

import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowResult
import ru.welratec.magerya.common.data.models.classes.ReturnResult

internal object BootstrapperProcessCameraResult : Function1<ReturnResult<CameraFlowResult>, ChatFeature.Action.ProcessCameraResult> {
    override fun invoke(it: ReturnResult<CameraFlowResult>): ChatFeature.Action.ProcessCameraResult {
        return ChatFeature.Action.ProcessCameraResult(it)
    }
}
