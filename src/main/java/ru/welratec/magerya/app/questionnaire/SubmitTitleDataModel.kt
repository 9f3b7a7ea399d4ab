/*
 * Pairs a fixed question count with a changeable answer count.
 */
package ru.welratec.magerya.app.questionnaire

class SubmitTitleDataModel (
    val questionsCount: Int = 0,
    var answersCount: Int = 0
)
