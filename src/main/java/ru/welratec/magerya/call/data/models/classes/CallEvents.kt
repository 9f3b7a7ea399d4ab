package ru.welratec.magerya.call.data.models.classes

/**
 * **CallEvents** - События, представляющие обратные вызовы, связанные с распаковкой вызова.
 * @param CallRinging происходит, если удаленный участник запускает звонок.
 * @param CallConnected происходит, если удаленный участник принимает звонок.
 * @param CallFailed происходит, если возникла ошибка во время или после вызова.
 * @param [code] - код ошибки.
 * @param [description] - это подробная информация об ошибке.
 * @param CallDisconnected происходит, если удаленный участник завершает вызов.
 **/
sealed class CallEvents {
    /**
     * Ringing, connected and disconnected carry no data, so each is one shared instance and can be
     * matched with is or equality.
     */
    object CallRinging : CallEvents()
    object CallConnected : CallEvents()
    /**
     * Code and description are passed through as given; no range or emptiness is checked here.
     */
    data class CallFailed(val code: Int, val description: String) : CallEvents()
    object CallDisconnected : CallEvents()
}
