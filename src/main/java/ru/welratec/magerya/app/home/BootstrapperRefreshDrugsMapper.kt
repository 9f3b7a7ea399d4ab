/*
 * Turns a finished unit result into the home feature's drug refresh action.
 */
package ru.welratec.magerya.app.home

import ru.welratec.magerya.common.data.models.classes.ReturnResult
import kotlin.Unit

internal object BootstrapperRefreshDrugsMapper :
    (ReturnResult<Unit>) -> HomeFeature.Action.RefreshDrugs {

    /**
     * Every result, success or failure, maps to the same single action.
     */
    override fun invoke(value: ReturnResult<Unit>): HomeFeature.Action.RefreshDrugs =
        HomeFeature.Action.RefreshDrugs
}
