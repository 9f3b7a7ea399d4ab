/*
 * Maps a branch response to its model. A missing psychology flag becomes false, and the numeric
 * scheme code is translated into a SchemeTypes value.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.enums.SchemeTypes
import ru.welratec.magerya.common.server.response.BranchResp

class BranchMapper(): IBranchMapper() {

    override fun mapFrom(type: BranchResp): BranchModel {
        return BranchModel(
                type.id,
                type.name,
                type.isPsychology?: false,
                when (type.scheme) {
                    // Codes 1 to 6 each map to their own scheme. Any other value, such as 0 or 7,
                    // lands on APPOINTMENT_WITH_TWO_VISITS, which is the same result as code 1.
                    // BranchSiteMapper repeats this table, so a change here needs the same change
                    // there.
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
