package ru.welratec.magerya.di

/**
 * Tags tell apart several bindings of one type, such as two Retrofit instances or several Strings;
 * binding and lookup must use the same constant.
 */
object DiTags {

    const val MELBEVEX_USERNAME_POSTFIX = "MELBEVEX_USERNAME_POSTFIX"

    /**
     * APPLY TO RETROFIT INSTANCE
     *
     * main API
     */
    const val API = "API"

    /**
     * APPLY TO RETROFIT INSTANCE
     *
     * common API
     */
    const val API_COMMON = "API_COMMON"


    const val VERSION_CODE = "VERSION_CODE"
    const val VERSION_NAME = "VERSION_NAME"
    const val BUILD_TYPE = "BUILD_TYPE"

    /**
     * Socket URL for chat
     */
    const val SOCKET_CHAT_URL = "SOCKET_CHAT_URL"

    /**
     * Socket URL for lk user
     */
    const val SOCKET_LK_URL = "SOCKET_LK_URL"
}
