/*
 * Pairs three questionnaire states with the lowercase strings draft, completed and declined.
 */
package ru.welratec.magerya.common.data.models.enums

enum class QuestionnaireTypes(val value: String) {
    DRAFT("draft"),
    COMPLETED("completed"),
    DECLINED("declined")
}
