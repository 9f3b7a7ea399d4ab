/*
 * Copies the userId and userName of a MelbevexResp into a MelbevexModel one to one, with no
 * conversion or defaults.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IMelbevexMapper
import ru.welratec.magerya.common.data.models.classes.MelbevexModel
import ru.welratec.magerya.common.server.response.MelbevexResp

internal class MelbevexMapper : IMelbevexMapper() {

    override fun mapFrom(type: MelbevexResp): MelbevexModel =
        MelbevexModel(
            userId = type.userId,
            userName = type.userName
        )

}
