/*
 * Reads and writes ChatAuthReq as a JSON object with the string fields "type" and "token". While
 * parsing, a bit mask records whether "type" was seen. If it was, the normal constructor is
 * called. Otherwise a reflective constructor that takes the mask is used, so the data class
 * default for type applies. That constructor is looked up once and cached in a volatile field
 * shared by all calls.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatAuthReqJsonAdapter(moshi: Moshi) : JsonAdapter<ChatAuthReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "type")

    /**
     * Concurrent first parses may each do the lookup and overwrite this field, but every lookup
     * finds the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ChatAuthReq>? = null

    override fun fromJson(reader: JsonReader): ChatAuthReq {
        var result: ChatAuthReq? = null
        var type: String? = null
        var token: String? = null
        // Starts with all bits set (-1); bit 0 stands for "type" and is cleared when it is read,
        // so a present type leaves 0xfffffffe, which is -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> token = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -2 means every parameter with a default was supplied, so type is non-null here
        // and the cast cannot fail.
        if (mask0 == 0xfffffffe.toInt()) {
            result = ChatAuthReq(
                    type = type as String,
                    token = token ?: throw Util.missingProperty("token", "token", reader)
            )
        } else {
            // "type" was absent: use the synthetic constructor so its default value applies
            val localConstructor: Constructor<ChatAuthReq>? = this.constructorRef
            val tmp_0: Constructor<ChatAuthReq>
            if (localConstructor == null) {
                // The signature is both String parameters, then the Int mask, then the marker
                // type, matching the constructor Kotlin generates for default arguments.
                tmp_0 = ChatAuthReq::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = tmp_0
            } else {
                tmp_0 = localConstructor
            }
            // Passing the mask with bit 0 still set makes the constructor ignore the null type and
            // use "auth"; token is still required and throws if absent.
            result = tmp_0.newInstance(
                type,
                token ?: throw Util.missingProperty("token", "token", reader),
                mask0,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ChatAuthReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("token")
        this.stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }

    /**
     * The capacity 33 is 21 for "GeneratedJsonAdapter(", plus 11 for "ChatAuthReq", plus 1 for
     * ")".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("ChatAuthReq")
        append(')')
    }
}
