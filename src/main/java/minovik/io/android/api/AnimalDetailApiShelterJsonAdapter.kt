/*
 * Maps a JSON object with "name", "full_name" and "phone_number" string members to
 * AnimalDetailApiShelter and back, sharing one String adapter across all three fields. fromJson
 * accepts members in any order and lets a later duplicate overwrite an earlier one. It skips
 * unknown names together with their values, and it checks for missing fields only after the
 * closing brace. toJson writes the three members in that same fixed order and rejects a null
 * shelter.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnimalDetailApiShelterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AnimalDetailApiShelter>() {
  /**
   * The indexes 0 to 2 of these names drive the branches in fromJson, so the two lists must stay
   * in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "full_name",
      "phone_number")

  /**
   * The "name" label only tags this lookup, and the same adapter reads every field.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AnimalDetailApiShelter").append(')') }

  override fun fromJson(reader: JsonReader): AnimalDetailApiShelter {
    var name: String? = null
    var full_name: String? = null
    var phone_number: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the three fields throws immediately, instead of reaching the
        // missing-property check below.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> full_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("full_name",
            "full_name", reader)
        2 -> phone_number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone_number",
            "phone_number", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AnimalDetailApiShelter(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        full_name = full_name ?: throw Util.missingProperty("full_name", "full_name", reader),
        phone_number = phone_number ?: throw Util.missingProperty("phone_number", "phone_number",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AnimalDetailApiShelter?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("full_name")
    stringAdapter.toJson(writer, value.full_name)
    writer.name("phone_number")
    stringAdapter.toJson(writer, value.phone_number)
    writer.endObject()
  }
}
