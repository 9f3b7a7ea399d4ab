/*
 * Returns the given Error unchanged as RequestResult<List<BranchModel>>, so a failed branches
 * request keeps its original error details.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.BranchModel

private object GetBranchesErrorResult : (RequestResult.Error) -> RequestResult<List<BranchModel>>
{
    override fun invoke(failure: RequestResult.Error): RequestResult<List<BranchModel>> = failure
}
