/*
 * Renders questionnaire entries in the chat list. The adapter asks isForViewType whether an item
 * is a ChatQuestionnaireUiModel, onCreateViewHolder inflates the row layout, and ViewHolder.bind
 * fills the row. The item's status chooses the icon, the title, the opacity, and whether the icon
 * and title pass taps to the onClick callback given at construction.
 */
package ru.welratec.magerya.ui.delegates.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.mellevia.core.ext.ContextAware
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getDrawables
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.AppConstants
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes
import ru.welratec.magerya.databinding.ItemChatQuesionnaireBinding

class ChatQuestionnaireDelegate(
    private val onClick: (ChatQuestionnaireUiModel) -> Unit
) : BaseDelegate<ChatQuestionnaireUiModel>() {

    /**
     * The choice rests on the item's type alone; items and position are ignored.
     */
    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean {
        return item is ChatQuestionnaireUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Passing parent supplies layout params, while false leaves attaching the view to the
        // list.
        val binding = ItemChatQuesionnaireBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemChatQuesionnaireBinding) : BaseViewHolder<ChatQuestionnaireUiModel>(binding.root) {
        override fun bind(item: ChatQuestionnaireUiModel) {
            super.bind(item)
            // As an expression over the enum, this when must cover every QuestionnaireTypes value,
            // so adding a status requires a new branch here. Each branch yields an icon-and-title
            // pair that is destructured.
            val (image, title) = when (item.status) {
                QuestionnaireTypes.COMPLETED -> {
                    // Every branch sets both click state and alpha, because a recycled holder
                    // otherwise keeps the values of the item it showed before.
                    setOnViewsClick(item)
                    setAlpha(AppConstants.ALPHA_DEFAULT)
                    getDrawables().get(R.drawable.ic_questionnaire_completed) to getStrings().get(R.string.chat_questionnaire_title_sent)
                }

                QuestionnaireTypes.DRAFT -> {
                    setOnViewsClick(item)
                    setAlpha(AppConstants.ALPHA_DEFAULT)
                    getDrawables().get(R.drawable.ic_questionnaire_draft) to getStrings().get(R.string.chat_questionnaire_title)
                }

                QuestionnaireTypes.DECLINED -> {
                    // Declined questionnaires are shown dimmed and are not clickable
                    binding.ivQuestionnaire.setOnClickListener(null)
                    binding.tvQuestionnaireTitle.setOnClickListener(null)
                    setAlpha(AppConstants.ALPHA_APPLICATION)
                    // Declined reuses the "sent" title and differs from COMPLETED only in its
                    // icon, its dimming and its lack of clicks.
                    getDrawables().get(R.drawable.ic_questionnaire_decline) to getStrings().get(R.string.chat_questionnaire_title_sent)
                }
            }
            binding.tvDate.text = item.date
            binding.tvQuestionnaireTitle.text = title
            binding.tvQuestionnaireStatus.setImageDrawable(image)
            // The doctor name fills the placeholder in the message format string.
            binding.tvQuestionnaireMessage.text =
                String.format(context.getString(R.string.chat_questionnaire_message_title), item.doctorName)
        }

        /**
         * Both tap targets capture the item being bound, so a tap reports the row's current data.
         */
        private fun setOnViewsClick(item: ChatQuestionnaireUiModel) {
            binding.ivQuestionnaire.bindClick {
                onClick(item)
            }
            binding.tvQuestionnaireTitle.bindClick {
                onClick(item)
            }
        }

        /**
         * Only the icon and title are dimmed; the date and message keep their opacity.
         */
        private fun setAlpha(alpha: Float) {
            binding.ivQuestionnaire.alpha = alpha
            binding.tvQuestionnaireTitle.alpha = alpha
        }
    }

}
