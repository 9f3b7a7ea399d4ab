/*
 * Converts an agreement document response into a view model. A missing key becomes an empty
 * string, while the name and the document link are copied unchanged into name and url.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IAgreementDocumentMapper
import ru.welratec.magerya.common.data.models.classes.DocumentViewModel
import ru.welratec.magerya.common.server.response.AgreementDocumentResp

class AgreementDocumentMapper : IAgreementDocumentMapper() {
    override fun mapFrom(type: AgreementDocumentResp): DocumentViewModel {
        return DocumentViewModel(
            key = type.key ?: "",
            name = type.name,
            url = type.document
        )
    }
}
