/*
 * Builds the site branch model from its response. The branch name is resolved to a Branch constant
 * and the scheme code to a SchemeTypes value. Slug, plural specialization and cost calculation
 * scheme pass through unchanged.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IBranchSiteMapper
import ru.welratec.magerya.common.data.models.classes.BranchSiteModel
import ru.welratec.magerya.common.data.models.enums.Branch
import ru.welratec.magerya.common.data.models.enums.SchemeTypes
import ru.welratec.magerya.common.server.response.BranchSiteResp

class BranchSiteMapper(): IBranchSiteMapper() {

    override fun mapFrom(type: BranchSiteResp): BranchSiteModel {
        // The name is compared for equality with each Branch entry's value in declaration order,
        // and the first match wins. A name with no match yields Branch.UNKNOWN instead of failing.
        return BranchSiteModel(
                type.id,
                type.slug,
                Branch.entries.firstOrNull {it.value == type.name} ?: Branch.UNKNOWN,
                type.specializationPlural,
                type.costCalculationScheme,
                when (type.scheme) {
                    // This is the same code table as BranchMapper. Unlisted codes, for example 9,
                    // fall back to APPOINTMENT_WITH_TWO_VISITS.
                    1 -> SchemeTypes.APPOINTMENT_WITH_TWO_VISITS
                    2 -> SchemeTypes.APPOINTMENT_AT_CLINIC_ONLY
                    3 -> SchemeTypes.APPOINTMENT_AT_CLINIC_SIMPLIFIED
                    4 -> SchemeTypes.APPOINTMENT_PSYCHOLOGIST
                    5 -> SchemeTypes.APPOINTMENT_WITH_ONE_VISIT
                    6 -> SchemeTypes.APPOINTMENT_WRITTEN
                    else -> SchemeTypes.APPOINTMENT_WITH_TWO_VISITS
                }
        )
    }
}
