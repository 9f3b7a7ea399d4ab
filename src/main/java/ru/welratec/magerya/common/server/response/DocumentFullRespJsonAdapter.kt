/*
 * Converts DocumentFullResp to and from a JSON object with the keys id, verbose_filename,
 * document, date, filesize, doctor and patient, passing each value to an adapter obtained from the
 * Moshi instance given to the constructor. fromJson reads the keys in any order into local
 * nullable holders and skips unknown keys. It builds the object only after the closing brace, so
 * both a missing key and an explicit null end in an exception. toJson writes all seven keys in a
 * fixed order and refuses a null value.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DocumentFullRespJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentFullResp>() {
  /**
   * The position of each key here is the index selectName returns, and it must match the when
   * branches in fromJson; inserting a key in the middle would shift every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "verbose_filename",
      "document", "date", "filesize", "doctor", "patient")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * One String adapter serves verbose_filename, document and date, and the name argument only
   * labels it in Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "verboseFilename")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "fileSize")

  private val doctorRespAdapter: JsonAdapter<DoctorResp> = moshi.adapter(DoctorResp::class.java,
      emptySet(), "doctor")

  private val patientRespAdapter: JsonAdapter<PatientResp> = moshi.adapter(PatientResp::class.java,
      emptySet(), "patient")

  override fun fromJson(reader: JsonReader): DocumentFullResp {
    var id: Long? = null
    var verboseFilename: String? = null
    var document: String? = null
    var date: String? = null
    var fileSize: Int? = null
    var doctor: DoctorResp? = null
    var patient: PatientResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is rejected at once, and the error names both the Kotlin property and the
          // JSON key; a repeated key simply overwrites the earlier value.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          verboseFilename = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("verboseFilename", "verbose_filename", reader)
        }
        2 -> {
          document = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("document",
              "document", reader)
        }
        3 -> {
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
              reader)
        }
        4 -> {
          fileSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize",
              "filesize", reader)
        }
        5 -> {
          doctor = doctorRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doctor",
              "doctor", reader)
        }
        6 -> {
          patient = patientRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("patient",
              "patient", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A holder that is still null means its key never appeared; for example, a body without
    // filesize is read completely and then throws here.
    return DocumentFullResp(id ?: throw Util.missingProperty("id", "id", reader),
        verboseFilename ?: throw Util.missingProperty("verboseFilename", "verbose_filename",
            reader),
        document ?: throw Util.missingProperty("document", "document", reader),
        date ?: throw Util.missingProperty("date", "date", reader),
        fileSize ?: throw Util.missingProperty("fileSize", "filesize", reader),
        doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
        patient ?: throw Util.missingProperty("patient", "patient", reader))
  }

  override fun toJson(writer: JsonWriter, value_: DocumentFullResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("verbose_filename")
    stringAdapter.toJson(writer, value_.verboseFilename)
    writer.name("document")
    stringAdapter.toJson(writer, value_.document)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("filesize")
    intAdapter.toJson(writer, value_.fileSize)
    writer.name("doctor")
    doctorRespAdapter.toJson(writer, value_.doctor)
    writer.name("patient")
    patientRespAdapter.toJson(writer, value_.patient)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity of 38 equals the length of the finished text,
    // GeneratedJsonAdapter(DocumentFullResp).
    return StringBuilder(38).append("GeneratedJsonAdapter(").append("DocumentFullResp").append(')')
        .toString()
  }
}
