/*
 * Holds a single ResultObject of Unit, exposed as chatMsgCreating.
 */
package ru.welratec.magerya.data.managers

import ru.welratec.magerya.common.data.models.classes.ResultObject

class ResultManager {

    val chatMsgCreating = ResultObject<Unit>()
}
