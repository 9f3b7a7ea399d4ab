/*
 * Only the single-item conversion is declared here, and a subclass provides it.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.BranchSiteModel
import ru.welratec.magerya.common.server.response.BranchSiteResp

/**
 * The base BranchSiteMapper extends: turns a BranchSiteResp from the server
 * into a BranchSiteModel.
 */
abstract class IBranchSiteMapper {

    /**
     * Argument and result are both non-null.
     */
    abstract fun mapFrom(type: BranchSiteResp): BranchSiteModel
}
