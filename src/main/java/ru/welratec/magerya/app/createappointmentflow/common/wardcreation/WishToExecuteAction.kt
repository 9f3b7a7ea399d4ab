/*
 * Maps every incoming Wish to an Execute action, one for one.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation

import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature.Action
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationFeature.Wish

internal object WishToExecuteAction : (Wish) -> Action {
    /**
     * The wish itself is carried inside the action, with no filtering or change.
     */
    override fun invoke(wish: Wish): Action = Action.Execute(wish)
}
