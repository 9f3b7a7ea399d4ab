/*
 * mapFrom handles one document, and mapFromList uses it to turn a response list into a model list
 * of equal size.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.DocumentModel
import ru.welratec.magerya.common.server.response.DocumentResp

/**
 * The base DocumentMapper extends: turns a DocumentResp from the server
 * into a DocumentModel.
 */
abstract class IDocumentMapper {

    /**
     * Called once per element, in order, by mapFromList.
     */
    abstract fun mapFrom(type: DocumentResp): DocumentModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<DocumentResp>): List<DocumentModel> = list.map { mapFrom(it) }
}
