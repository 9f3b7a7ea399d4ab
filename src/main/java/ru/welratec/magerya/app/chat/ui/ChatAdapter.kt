/*
 * Adapter for the chat list that hands each item to one of five delegates, chosen by item type,
 * and applies list updates through an asynchronous differ built on BaseDiffCallback. The click
 * lambdas from the constructor are passed straight into the delegates that handle documents and
 * questionnaires. Two position queries read the current items from getItems(): one finds the
 * nearest section header at or after a position, the other counts opponent messages up to a
 * position.
 */
package ru.welratec.magerya.app.chat.ui

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter2
import ru.mellevia.core.ui.adapters.base.BaseDiffCallback
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterDelegate
import ru.welratec.magerya.ui.delegates.chat.ChatDocumentUIModel
import ru.welratec.magerya.ui.delegates.chat.ChatMyMessageDelegate
import ru.welratec.magerya.ui.delegates.chat.ChatOpponentMessageDelegate
import ru.welratec.magerya.ui.delegates.chat.ChatOpponentMessageUIModel
import ru.welratec.magerya.ui.delegates.chat.ChatQuestionnaireDelegate
import ru.welratec.magerya.ui.delegates.chat.ChatQuestionnaireUiModel
import ru.welratec.magerya.ui.delegates.chat.ChatSectionHeaderDelegate
import ru.welratec.magerya.ui.delegates.chat.ChatSectionHeaderUIModel

class ChatAdapter(
    private val documentClick: (ChatDocumentUIModel) -> Unit,
    private val questionnaireClick: (ChatQuestionnaireUiModel) -> Unit
) :
    BaseDelegateAdapter2() {
    /**
     * Both message delegates receive the same documentClick, so a document tapped in either side's
     * message reaches one callback.
     */
    private val adapterDelegatesManager =
        AdapterDelegatesManager<List<DiffItem>>().apply {
            addDelegate(ChatMyMessageDelegate(documentClick))
            addDelegate(ChatOpponentMessageDelegate(documentClick))
            addDelegate(ChatSectionHeaderDelegate())
            addDelegate(LoadMoreFooterDelegate())
            addDelegate(ChatQuestionnaireDelegate(questionnaireClick))
        }

    override val adapter =
        AsyncListDifferDelegationAdapterModified(
            diffCallback = BaseDiffCallback(),
            adapterDelegatesManager
        )

    /**
     * Find the first header at or after the given position
     */
    fun getHeaderForCurrentPosition(position: Int): ChatSectionHeaderUIModel? {
        // An out-of-range position, including any position on an empty list, gives null; for items
        // [message, message, header] and position 0 the forward scan returns the header at index
        // 2.
        return if (position in getItems().indices) {
            (position..getItems().lastIndex).firstNotNullOfOrNull { getItems()[it] as? ChatSectionHeaderUIModel }
        } else null
    }

    /**
     * Find how many opponent messages are up to and including the given position
     */
    fun getMessagesCountBeforePosition(position: Int): Int {
        var totalOpponentMessages = 0
        // A negative or too-large position leaves the count at 0; for [opponent, mine, opponent]
        // and position 1 the loop visits indices 0 and 1 and returns 1.
        if (position in getItems().indices)
            for (i in 0..position) {
                if (getItems()[i] is ChatOpponentMessageUIModel) totalOpponentMessages++
            }
        return totalOpponentMessages
    }
}
