/*
 * Pairs each medical branch constant with a Russian-language name held in value. The enum is
 * Parcelable through Parcelize, so its constants can be passed inside Android bundles and intents.
 */
package ru.welratec.magerya.common.data.models.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class Branch(val value: String) : Parcelable {

    UROLOGY("Урология"),

    ULTRASOUND("УЗИ"),

    PSYCHOLOGY("Психология"),

    GASTROENTEROLOGY("Гастроэнтерология"),

    THERAPY("Терапия"),

    MASSAGE("Массаж"),

    GYNECOLOGY("Гинекология"),

    ENDOCRINOLOGY("Эндокринология"),

    PEDIATRIC_ENDOCRINOLOGY("Детская эндокринология"),

    CARDIOLOGY("Кардиология"),

    OTOLARYNGOLOGY("Оториноларингология (ЛОР)"),

    PEDIATRICS("Педиатрия"),

    COSMETOLOGY("Косметология"),

    TRICHOLOGY("Трихология"),

    /**
     * UNKNOWN carries the Latin string unknown rather than a Russian name, unlike every other
     * constant.
     */
    UNKNOWN("unknown");
}
