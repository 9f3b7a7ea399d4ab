/*
 * Converts a ServiceResp into a ServiceModel. It copies the id, type, category, name, price,
 * ordering and appointment flag and replaces only a null description. Copied values keep the
 * response's types, so price and ordering keep whatever form and units the server sends.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IBranchSiteMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IServiceMapper
import ru.welratec.magerya.common.data.models.classes.ServiceModel
import ru.welratec.magerya.common.server.response.ServiceResp

internal class ServiceMapper(
    private val branchSiteMapper: IBranchSiteMapper
) : IServiceMapper() {

    /**
     * A missing description becomes an empty string, so description is never null.
     * isAppointment is copied as is.
     */
    override fun mapFrom(type: ServiceResp): ServiceModel =
        ServiceModel(
            id = type.id,
            type = type.type,
            category = type.category,
            name = type.name,
            description = type.description ?: "",
            price = type.price,
            ordering = type.ordering,
            isAppointment = type.isAppointment
        )

}
