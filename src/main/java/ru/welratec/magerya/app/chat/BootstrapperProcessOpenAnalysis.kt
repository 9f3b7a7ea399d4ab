/*
 * Wraps a returned InformAction result into a ProcessOpenAnalysis action, passing the whole result
 * through so the handler can check its outcome.
 */
package ru.welratec.magerya.app.chat

import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.enums.InformAction

internal object BootstrapperProcessOpenAnalysis : Function1<ReturnResult<InformAction>, ChatFeature.Action.ProcessOpenAnalysis> {
    override fun invoke(it: ReturnResult<InformAction>): ChatFeature.Action.ProcessOpenAnalysis {
        return ChatFeature.Action.ProcessOpenAnalysis(it)
    }
}
