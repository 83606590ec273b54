/*
 * Converts between JSON objects and AnimalListApiAnimal values for Moshi. At construction it asks
 * the Moshi instance for one delegate adapter per value type, and both directions route each field
 * through the matching delegate. Reading matches keys against a fixed option table and keeps the
 * values in local nullable slots. It builds the object only once the closing brace is consumed, so
 * key order in the input does not matter. Writing emits all thirteen fields in the table's order,
 * and no field changes after construction, so one instance can serve repeated calls.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class AnimalListApiAnimalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnimalListApiAnimal>() {
  /**
   * Key order here fixes the indices that selectName returns, and the when branches in fromJson
   * depend on it: "sex" is the fifth entry and lands in branch 4. Inserting or reordering a name
   * means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("visual_id",
      "name",
      "adoption_state",
      "age_months",
      "sex",
      "size",
      "first_added",
      "last_updated",
      "species",
      "species_data",
      "preview_image_url",
      "shelter",
      "share_url")

  /**
   * One String delegate serves all eight string-typed fields; "visual_id" is only the field name
   * passed to Moshi's lookup, not a limit on where the adapter is used.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "visual_id")

  private val apiAdoptionStateAdapter: JsonAdapter<ApiAdoptionState> =
      moshi.adapter(ApiAdoptionState::class.java, emptySet(), "adoption_state")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "age_months")

  /**
   * Shared by both date fields, first_added and last_updated.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "first_added")

  private val iSpeciesDataAdapter: JsonAdapter<ISpeciesData> =
      moshi.adapter(ISpeciesData::class.java, emptySet(), "species_data")

  /**
   * Capacity 41 is the exact length of the result: 21 characters for the prefix with its opening
   * parenthesis, 19 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AnimalListApiAnimal").append(')') }

  public override fun fromJson(reader: JsonReader): AnimalListApiAnimal {
    // Every slot starts null, so a slot still null after the loop means its key never appeared; a
    // JSON null never reaches a slot because each branch throws on it.
    var visual_id: String? = null
    var name: String? = null
    var adoption_state: ApiAdoptionState? = null
    var age_months: Int? = null
    var sex: String? = null
    var size: String? = null
    var first_added: Date? = null
    var last_updated: Date? = null
    var species: String? = null
    var species_data: ISpeciesData? = null
    var preview_image_url: String? = null
    var shelter: String? = null
    var share_url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value, so the last occurrence
      // wins; names not in the table give -1.
      when (reader.selectName(options)) {
        0 -> {
          visual_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visual_id",
              "visual_id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          adoption_state = apiAdoptionStateAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adoption_state", "adoption_state", reader)
        }
        3 -> {
          age_months = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("age_months",
              "age_months", reader)
        }
        4 -> {
          sex = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex", reader)
        }
        5 -> {
          size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
              reader)
        }
        6 -> {
          first_added = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("first_added",
              "first_added", reader)
        }
        7 -> {
          last_updated = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last_updated",
              "last_updated", reader)
        }
        8 -> {
          species = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("species",
              "species", reader)
        }
        9 -> {
          species_data = iSpeciesDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "species_data", "species_data", reader)
        }
        10 -> {
          preview_image_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "preview_image_url", "preview_image_url", reader)
        }
        11 -> {
          shelter = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shelter",
              "shelter", reader)
        }
        12 -> {
          share_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("share_url",
              "share_url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped to leave the reader on the next key;
          // skipping only the name would make the next selectName land on a value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built only after endObject, so a missing key is reported for the first null
    // slot in this argument order, starting with visual_id, and no partly filled object is
    // returned.
    return AnimalListApiAnimal(
        visual_id = visual_id ?: throw Util.missingProperty("visual_id", "visual_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        adoption_state = adoption_state ?: throw Util.missingProperty("adoption_state",
            "adoption_state", reader),
        age_months = age_months ?: throw Util.missingProperty("age_months", "age_months", reader),
        sex = sex ?: throw Util.missingProperty("sex", "sex", reader),
        size = size ?: throw Util.missingProperty("size", "size", reader),
        first_added = first_added ?: throw Util.missingProperty("first_added", "first_added",
            reader),
        last_updated = last_updated ?: throw Util.missingProperty("last_updated", "last_updated",
            reader),
        species = species ?: throw Util.missingProperty("species", "species", reader),
        species_data = species_data ?: throw Util.missingProperty("species_data", "species_data",
            reader),
        preview_image_url = preview_image_url ?: throw
            Util.missingProperty("preview_image_url", "preview_image_url", reader),
        shelter = shelter ?: throw Util.missingProperty("shelter", "shelter", reader),
        share_url = share_url ?: throw Util.missingProperty("share_url", "share_url", reader)
    )
  }

  /**
   * Null input is refused rather than written as JSON null; callers that need nullable output wrap
   * this adapter with nullSafe, as the message says.
   */
  public override fun toJson(writer: JsonWriter, value: AnimalListApiAnimal?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Fields go out in the same order as the option table, and every one is written, since none of
    // the properties is optional.
    writer.beginObject()
    writer.name("visual_id")
    stringAdapter.toJson(writer, value.visual_id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("adoption_state")
    apiAdoptionStateAdapter.toJson(writer, value.adoption_state)
    writer.name("age_months")
    intAdapter.toJson(writer, value.age_months)
    writer.name("sex")
    stringAdapter.toJson(writer, value.sex)
    writer.name("size")
    stringAdapter.toJson(writer, value.size)
    writer.name("first_added")
    dateAdapter.toJson(writer, value.first_added)
    writer.name("last_updated")
    dateAdapter.toJson(writer, value.last_updated)
    writer.name("species")
    stringAdapter.toJson(writer, value.species)
    writer.name("species_data")
    iSpeciesDataAdapter.toJson(writer, value.species_data)
    writer.name("preview_image_url")
    stringAdapter.toJson(writer, value.preview_image_url)
    writer.name("shelter")
    stringAdapter.toJson(writer, value.shelter)
    writer.name("share_url")
    stringAdapter.toJson(writer, value.share_url)
    writer.endObject()
  }
}
