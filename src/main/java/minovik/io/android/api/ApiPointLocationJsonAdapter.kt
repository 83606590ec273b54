/*
 * Converts JSON objects with latitude and longitude into ApiPointLocation values and back. Keys
 * are matched by index against the options table in any order, unknown keys are skipped, and the
 * object is built only after the closing brace, so a missing coordinate raises a missing-property
 * error. Both fields share one primitive double adapter for reading and writing.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiPointLocationJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPointLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("latitude",
      "longitude")

  /**
   * Looked up once from Moshi for the primitive double type and reused for both coordinates.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "latitude")

  /**
   * Capacity 38 is the length of GeneratedJsonAdapter(ApiPointLocation): 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ApiPointLocation").append(')') }

  override fun fromJson(reader: JsonReader): ApiPointLocation {
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key lets the later value win; a null result fails here, while an absent key
          // fails only at construction.
          latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
          "latitude", reader)
        }
        1 -> {
          longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
          "longitude", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiPointLocation(
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiPointLocation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }
}
