/*
 * Turns a successful ward creation result into the WardCreated effect.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation

import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature.Effect
import ru.welratec.magerya.common.data.models.classes.WardCreationModel

internal object WardCreatedToEffect : (WardCreationModel) -> Effect {
    /**
     * The model is wrapped as is, with no mapping of its fields.
     */
    override fun invoke(model: WardCreationModel): Effect = Effect.WardCreated(model)
}
