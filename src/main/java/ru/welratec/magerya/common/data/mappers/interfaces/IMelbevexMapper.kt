/*
 * Melbevex responses reach the model layer through this single abstract conversion.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.MelbevexModel
import ru.welratec.magerya.common.server.response.MelbevexResp

/**
 * The base MelbevexMapper extends: turns a MelbevexResp from the server
 * into a MelbevexModel.
 */
abstract class IMelbevexMapper {

    /**
     * Non-null argument and result.
     */
    abstract fun mapFrom(type: MelbevexResp): MelbevexModel
}
