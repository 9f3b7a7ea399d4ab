/*
 * Ward creation responses are converted by one abstract method left to a subclass.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.WardCreationModel
import ru.welratec.magerya.common.server.response.WardCreationResp

/**
 * The base WardCreationMapper extends: turns a WardCreationResp from the server
 * into a WardCreationModel.
 */
abstract class IWardCreationMapper {

    /**
     * Non-null argument and result.
     */
    abstract fun mapFrom(type: WardCreationResp): WardCreationModel
}
