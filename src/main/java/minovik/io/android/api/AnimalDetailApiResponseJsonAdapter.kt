/*
 * Converts between a JSON object holding "animal" and "shelter" members and
 * AnimalDetailApiResponse, passing each member to its own adapter taken from the Moshi instance at
 * construction. fromJson reads member names in any order and keeps the last value seen for each.
 * It skips unrecognised members and builds the result only after the object closes, so both
 * members must be present and non-null. toJson always writes the two members in a fixed order and
 * rejects a null value.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnimalDetailApiResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AnimalDetailApiResponse>() {
  /**
   * The indexes 0 and 1 of these names select the branches in fromJson, so reordering them would
   * swap which adapter reads which member.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("animal",
      "shelter")

  private val animalDetailApiAnimalAdapter: JsonAdapter<AnimalDetailApiAnimal> =
      moshi.adapter(AnimalDetailApiAnimal::class.java, emptySet(), "animal")

  private val animalDetailApiShelterAdapter: JsonAdapter<AnimalDetailApiShelter> =
      moshi.adapter(AnimalDetailApiShelter::class.java, emptySet(), "shelter")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AnimalDetailApiResponse").append(')') }

  override fun fromJson(reader: JsonReader): AnimalDetailApiResponse {
    var animal: AnimalDetailApiAnimal? = null
    var shelter: AnimalDetailApiShelter? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once, rather than being treated as an absent
        // member.
        0 -> animal = animalDetailApiAnimalAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("animal", "animal", reader)
        1 -> shelter = animalDetailApiShelterAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("shelter", "shelter", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A member missing from the object throws here, naming the missing property.
    return AnimalDetailApiResponse(
        animal = animal ?: throw Util.missingProperty("animal", "animal", reader),
        shelter = shelter ?: throw Util.missingProperty("shelter", "shelter", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AnimalDetailApiResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("animal")
    animalDetailApiAnimalAdapter.toJson(writer, value.animal)
    writer.name("shelter")
    animalDetailApiShelterAdapter.toJson(writer, value.shelter)
    writer.endObject()
  }
}
