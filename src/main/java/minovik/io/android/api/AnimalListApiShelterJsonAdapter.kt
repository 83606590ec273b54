/*
 * Converts JSON objects holding name and full_name into AnimalListApiShelter values and back.
 * Reading matches each key by index against the options table, keeps matches in local nullable
 * slots, and builds the object only after the closing brace, so both keys must appear. Writing
 * emits the two keys in fixed order through one shared String adapter.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnimalListApiShelterJsonAdapter(moshi: Moshi) : JsonAdapter<AnimalListApiShelter>() {
  /**
   * Option indexes follow this order, with name as 0 and full_name as 1, matching the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "full_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Capacity 42 is the length of GeneratedJsonAdapter(AnimalListApiShelter): 21 + 20 + 1.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AnimalListApiShelter").append(')') }

  override fun fromJson(reader: JsonReader): AnimalListApiShelter {
    var name: String? = null
    var full_name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key lets the later value win; an explicit null fails here, while an absent
          // key fails only at construction.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
          reader)
        }
        1 -> {
          full_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("full_name",
          "full_name", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AnimalListApiShelter(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        full_name = full_name ?: throw Util.missingProperty("full_name", "full_name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AnimalListApiShelter?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("full_name")
    stringAdapter.toJson(writer, value.full_name)
    writer.endObject()
  }
}
