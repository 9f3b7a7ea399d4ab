/*
 * A full document response is turned into its model by one abstract method that a subclass
 * supplies.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.DocumentFullModel
import ru.welratec.magerya.common.server.response.DocumentFullResp

/**
 * The base DocumentFullMapper extends: turns a DocumentFullResp from the server
 * into a DocumentFullModel.
 */
abstract class IDocumentFullMapper {

    /**
     * Non-null argument and result.
     */
    abstract fun mapFrom(type: DocumentFullResp): DocumentFullModel
}
