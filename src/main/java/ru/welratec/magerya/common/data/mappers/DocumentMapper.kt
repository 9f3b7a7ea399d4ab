/*
 * Reduces a DocumentResp to a DocumentModel that holds only a url and a display name.
 * DocumentFullMapper builds the richer model with date, file size, doctor and patient.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IDocumentMapper
import ru.welratec.magerya.common.data.models.classes.DocumentModel
import ru.welratec.magerya.common.server.response.DocumentResp

internal class DocumentMapper : IDocumentMapper() {

    /**
     * Keeps only the document (as url) and its display name.
     */
    override fun mapFrom(type: DocumentResp): DocumentModel =
        DocumentModel(
            url = type.document,
            verboseFilename = type.verboseFilename
        )

}
