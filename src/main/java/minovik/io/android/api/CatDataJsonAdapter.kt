/*
 * Reads and writes CatData as a JSON object with a single breed string. Reading skips every key
 * other than breed and fails if breed is absent or null; writing emits only breed.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CatDataJsonAdapter(moshi: Moshi) : JsonAdapter<CatData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("breed")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "breed")

  /**
   * Capacity 29 is the length of GeneratedJsonAdapter(CatData): 21 + 7 + 1.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("CatData").append(')') }

  override fun fromJson(reader: JsonReader): CatData {
    var breed: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          breed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("breed", "breed",
          reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CatData(
        breed = breed ?: throw Util.missingProperty("breed", "breed", reader)
    )
  }

  /**
   * A null value throws here instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: CatData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("breed")
    stringAdapter.toJson(writer, value.breed)
    writer.endObject()
  }
}
