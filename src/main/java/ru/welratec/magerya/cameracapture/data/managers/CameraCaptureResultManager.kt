/*
 * Keeps one shared ResultObject through which a CameraFlowResult from the camera flow is handed
 * on.
 */
package ru.welratec.magerya.cameracapture.data.managers

import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowResult
import ru.welratec.magerya.common.data.models.classes.ResultObject

class CameraCaptureResultManager {
    /**
     * Holds the camera flow outcome.
     */
    val cameraMediaCreation = ResultObject<CameraFlowResult>()
}
