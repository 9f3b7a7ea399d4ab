/*
 * Reads and writes ActualAnalysisResp as a JSON object. fromJson loops over the keys, sends each
 * one by its index in options to a delegate adapter, and keeps the results in local nullable
 * variables. Only after endObject does it build the object, and it fails if any of the six keys
 * was missing. Nested branch, doctor and result-list values go to adapters fetched from Moshi at
 * construction, so those adapters' own rules apply inside them. toJson emits all six keys in a
 * fixed order.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.welratec.magerya.common.server.response.BranchResp
import ru.welratec.magerya.common.server.response.DoctorResp

class ActualAnalysisRespJsonAdapter(moshi: Moshi) : JsonAdapter<ActualAnalysisResp>() {

    /**
     * Positions 0 to 5 must stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "branch",
            "doctor",
            "on_metodologist",
            "chat_room",
            "analysis_results")

    /**
     * Used for both id and chat_room, since both map to Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    private val branchRespAdapter: JsonAdapter<BranchResp> = moshi.adapter(BranchResp::class.java,
            emptySet(), "branch")

    private val doctorRespAdapter: JsonAdapter<DoctorResp> = moshi.adapter(DoctorResp::class.java,
            emptySet(), "doctor")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "onMetodologist")

    /**
     * The element type is passed through Types.newParameterizedType so Moshi supplies an adapter
     * for List<ActualAnalysisResultResp> that reads each array element with the result type's
     * adapter.
     */
    private val listOfActualAnalysisResultRespAdapter: JsonAdapter<List<ActualAnalysisResultResp>>
            = moshi.adapter(Types.newParameterizedType(List::class.java,
            ActualAnalysisResultResp::class.java), emptySet(), "analysisResults")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ActualAnalysisResp").append(')')
    }

    override fun fromJson(reader: JsonReader): ActualAnalysisResp {
        reader.beginObject()
        var id: Long? = null
        var branch: BranchResp? = null
        var doctor: DoctorResp? = null
        var onMetodologist: Boolean? = null
        var chatRoomId: Long? = null
        var analysisResults: List<ActualAnalysisResultResp>? = null
        while (reader.hasNext()) {
            // Every key here is required, so each branch rejects a JSON null at once; duplicate
            // keys overwrite earlier values and unknown keys are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)

                }
                1 -> {
                    branch = branchRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branch",
                            "branch", reader)

                }
                2 -> {
                    doctor = doctorRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doctor",
                            "doctor", reader)

                }
                3 -> {
                    // A JSON null for on_metodologist is an error rather than false.
                    onMetodologist = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("onMetodologist", "on_metodologist", reader)
                }
                4 -> {
                    chatRoomId = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("chatRoomId", "chat_room", reader)

                }
                5 -> {
                    analysisResults = listOfActualAnalysisResultRespAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("analysisResults", "analysis_results", reader)

                }
            }
        }
        reader.endObject()
        // Example: an object with id, branch, doctor, on_metodologist and chat_room but no
        // analysis_results gets through the loop and then throws here; an empty array instead
        // gives an empty list.
        return ActualAnalysisResp(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                branch = branch ?: throw Util.missingProperty("branch", "branch", reader),
                doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
                onMetodologist = onMetodologist ?: throw Util.missingProperty("onMetodologist",
                        "on_metodologist", reader),
                chatRoomId = chatRoomId ?: throw Util.missingProperty("chatRoomId", "chat_room", reader),
                analysisResults = analysisResults ?: throw Util.missingProperty("analysisResults",
                        "analysis_results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActualAnalysisResp?) {
        // Null is refused; wrap this adapter with nullSafe() to write a null object.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("branch")
        branchRespAdapter.toJson(writer, value_.branch)
        writer.name("doctor")
        doctorRespAdapter.toJson(writer, value_.doctor)
        writer.name("on_metodologist")
        booleanAdapter.toJson(writer, value_.onMetodologist)
        writer.name("chat_room")
        longAdapter.toJson(writer, value_.chatRoomId)
        writer.name("analysis_results")
        // The list is written as a JSON array by the same adapter that reads it.
        listOfActualAnalysisResultRespAdapter.toJson(writer, value_.analysisResults)
        writer.endObject()
    }
}
