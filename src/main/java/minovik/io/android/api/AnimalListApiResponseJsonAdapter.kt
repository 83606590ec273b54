/*
 * Reads and writes the top-level animal list response through Moshi, pairing a list of animals
 * with a list of shelters. Each list is handed whole to a delegate list adapter built from a
 * parameterized List type, and that adapter uses whatever adapter Moshi supplies for the element
 * type. Reading accepts keys in any order and ignores unknown ones. It fails if either list is
 * absent or null.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AnimalListApiResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnimalListApiResponse>() {
  /**
   * Index 0 selects animals and index 1 selects shelters in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("animals", "shelters")

  /**
   * Types.newParameterizedType builds the List<AnimalListApiAnimal> type at runtime, because a
   * class literal alone would lose the element type.
   */
  private val listOfAnimalListApiAnimalAdapter: JsonAdapter<List<AnimalListApiAnimal>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AnimalListApiAnimal::class.java),
      emptySet(), "animals")

  private val listOfAnimalListApiShelterAdapter: JsonAdapter<List<AnimalListApiShelter>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AnimalListApiShelter::class.java),
      emptySet(), "shelters")

  /**
   * Capacity 43: 21 for the prefix, 21 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AnimalListApiResponse").append(')') }

  public override fun fromJson(reader: JsonReader): AnimalListApiResponse {
    var animals: List<AnimalListApiAnimal>? = null
    var shelters: List<AnimalListApiShelter>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          animals = listOfAnimalListApiAnimalAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("animals", "animals", reader)
        }
        1 -> {
          shelters = listOfAnimalListApiShelterAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("shelters", "shelters", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty JSON array is accepted and yields an empty list; only an absent key throws here.
    return AnimalListApiResponse(
        animals = animals ?: throw Util.missingProperty("animals", "animals", reader),
        shelters = shelters ?: throw Util.missingProperty("shelters", "shelters", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: AnimalListApiResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("animals")
    listOfAnimalListApiAnimalAdapter.toJson(writer, value.animals)
    writer.name("shelters")
    listOfAnimalListApiShelterAdapter.toJson(writer, value.shelters)
    writer.endObject()
  }
}
