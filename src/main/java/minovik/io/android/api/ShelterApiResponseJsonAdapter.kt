/*
 * Reads and writes one shelter JSON object with Moshi. fromJson walks the object's keys once and
 * matches each against the options table by index. It decodes every string field through the one
 * shared String adapter and the location through the ApiPointLocation adapter. Only after
 * endObject does it check that all eight fields were seen. toJson writes the same eight keys in
 * the same order, using the two adapters built from the Moshi instance passed to the constructor.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShelterApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ShelterApiResponse>() {
  /**
   * Indexes match the branches below; selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "opening_times", "location", "website", "phone_number", "address")

  /**
   * This one adapter serves all seven string fields, not just id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val apiPointLocationAdapter: JsonAdapter<ApiPointLocation> =
      moshi.adapter(ApiPointLocation::class.java, emptySet(), "location")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ShelterApiResponse").append(')') }

  /**
   * A key that is present but holds JSON null fails at once through unexpectedNull, while a key
   * that never appears fails after the loop through missingProperty. A repeated key overwrites the
   * earlier value, so the last one wins. For example, {"id":"edch","extra":1,...} sets id through
   * branch 0, and "extra" falls to -1 and is skipped together with its value.
   */
  override fun fromJson(reader: JsonReader): ShelterApiResponse {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var opening_times: String? = null
    var location: ApiPointLocation? = null
    var website: String? = null
    var phone_number: String? = null
    var address: String? = null
    reader.beginObject()
    // selectName both matches and consumes the key, so each branch only has to read the value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "description", "description", reader)
        3 -> opening_times = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "opening_times", "opening_times", reader)
        4 -> location = apiPointLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "location", "location", reader)
        5 -> website = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("website",
            "website", reader)
        6 -> phone_number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "phone_number", "phone_number", reader)
        7 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object has to be closed before the presence checks, so a complete object leaves the
    // reader positioned just after it.
    reader.endObject()
    // The checks run in constructor-argument order, so when several fields are missing the error
    // names the first of them, id before name and so on.
    return ShelterApiResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        opening_times = opening_times ?: throw Util.missingProperty("opening_times",
            "opening_times", reader),
        location = location ?: throw Util.missingProperty("location", "location", reader),
        website = website ?: throw Util.missingProperty("website", "website", reader),
        phone_number = phone_number ?: throw Util.missingProperty("phone_number", "phone_number",
            reader),
        address = address ?: throw Util.missingProperty("address", "address", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null; every field of a non-null value is written.
   */
  override fun toJson(writer: JsonWriter, value: ShelterApiResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, so decoding this output takes each
    // key's first matching branch.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("opening_times")
    stringAdapter.toJson(writer, value.opening_times)
    writer.name("location")
    apiPointLocationAdapter.toJson(writer, value.location)
    writer.name("website")
    stringAdapter.toJson(writer, value.website)
    writer.name("phone_number")
    stringAdapter.toJson(writer, value.phone_number)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.endObject()
  }
}
