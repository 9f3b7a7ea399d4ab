/*
 * Subclasses implement only mapFrom, and mapFromList reuses it for each element. Empty input gives
 * an empty list, and otherwise the output has the same length as the input.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.DocumentViewModel
import ru.welratec.magerya.common.server.response.AgreementDocumentResp

/**
 * The base AgreementDocumentMapper extends: turns an AgreementDocumentResp from the server
 * into a DocumentViewModel.
 */
abstract class IAgreementDocumentMapper {

    abstract fun mapFrom(type: AgreementDocumentResp): DocumentViewModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<AgreementDocumentResp>): List<DocumentViewModel> = list.map { mapFrom(it) }
}
