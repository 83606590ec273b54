/*
 * Converts a JSON object to an AnimalDetailApiAnimal and back through Moshi. When it reads,
 * fromJson matches each property name against the options list and hands the value to the adapter
 * for that field's type, keeping results in nullable locals. Only after the whole object is read
 * does it build the animal, so one missing field fails the read. When it writes, toJson emits all
 * fifteen fields in a fixed order. The per-type adapters are taken from the Moshi instance once,
 * at construction, and reused by both directions.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class AnimalDetailApiAnimalJsonAdapter(moshi: Moshi) : JsonAdapter<AnimalDetailApiAnimal>() {
    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * fromJson rely on it, for example "age_months" is 4 and "share_url" is 14, so reordering or
     * inserting a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("visual_id", "name", "description",
        "adoption_state", "age_months", "sex", "size", "first_added", "last_updated", "species",
        "species_data", "preview_image_url", "media", "shelter", "share_url")

    /**
     * This one String adapter serves all nine string fields; the field name passed here is only
     * the one given to Moshi when the adapter is looked up.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "visual_id")

    private val apiAdoptionStateAdapter: JsonAdapter<ApiAdoptionState> =
        moshi.adapter(ApiAdoptionState::class.java, emptySet(), "adoption_state")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "age_months")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "first_added")

    private val iSpeciesDataAdapter: JsonAdapter<ISpeciesData> =
        moshi.adapter(ISpeciesData::class.java, emptySet(), "species_data")

    /**
     * The key type uses the boxed Integer because a parameterized type's arguments cannot be
     * primitive; the JSON object's names are read as numbers, so a key "3" becomes 3.
     */
    private val mapOfIntMediaItemAdapter: JsonAdapter<Map<Int, MediaItem>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
        MediaItem::class.java), emptySet(), "media")

    /**
     * The capacity of 43 is exactly the length of the result, 21 + 21 + 1 characters, so the
     * builder never grows.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AnimalDetailApiAnimal").append(')')
        }

    /**
     * A known property whose value is JSON null fails at once, while an absent property fails only
     * after the object ends; if a name appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): AnimalDetailApiAnimal {
        var visual_id: String? = null
        var name: String? = null
        var description: String? = null
        var adoption_state: ApiAdoptionState? = null
        var age_months: Int? = null
        var sex: String? = null
        var size: String? = null
        var first_added: Date? = null
        var last_updated: Date? = null
        var species: String? = null
        var species_data: ISpeciesData? = null
        var preview_image_url: String? = null
        var media: Map<Int, MediaItem>? = null
        var shelter: String? = null
        var share_url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of the name in options, or -1 when the name is not in
            // that list.
            when (reader.selectName(options)) {
                // A null from the field adapter means the JSON value was null, which this field
                // does not allow, so the read stops with a data exception naming the field.
                0 -> visual_id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("visual_id", "visual_id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)
                3 -> adoption_state = apiAdoptionStateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("adoption_state", "adoption_state", reader)
                4 -> age_months = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("age_months", "age_months", reader)
                5 -> sex = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sex", "sex", reader)
                6 -> size = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("size", "size", reader)
                7 -> first_added = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("first_added", "first_added", reader)
                8 -> last_updated = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("last_updated", "last_updated", reader)
                9 -> species = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("species", "species", reader)
                10 -> species_data = iSpeciesDataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("species_data", "species_data", reader)
                11 -> preview_image_url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("preview_image_url", "preview_image_url", reader)
                12 -> media = mapOfIntMediaItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("media", "media", reader)
                13 -> shelter = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shelter", "shelter", reader)
                14 -> share_url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("share_url", "share_url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped so that the reader is positioned
                    // on the next property.
                    reader.skipValue()
                }
            }
        }
        // Closing the object first means every property has been seen before the missing-field
        // checks below run.
        reader.endObject()
        // A local that is still null here means its key never appeared; the first absent field in
        // this argument order is the one reported, so an object lacking only "media" passes the
        // loop and fails at that argument.
        return AnimalDetailApiAnimal(
            visual_id = visual_id ?: throw Util.missingProperty("visual_id",
                "visual_id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description ?: throw Util.missingProperty("description",
                "description", reader),
            adoption_state = adoption_state ?: throw Util.missingProperty("adoption_state",
                "adoption_state", reader),
            age_months = age_months ?: throw Util.missingProperty("age_months",
                "age_months", reader),
            sex = sex ?: throw Util.missingProperty("sex", "sex", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            first_added = first_added ?: throw Util.missingProperty("first_added",
                "first_added", reader),
            last_updated = last_updated ?: throw Util.missingProperty("last_updated",
                "last_updated", reader),
            species = species ?: throw Util.missingProperty("species", "species",
                reader),
            species_data = species_data ?: throw Util.missingProperty("species_data",
                "species_data", reader),
            preview_image_url = preview_image_url ?: throw Util.missingProperty("preview_image_url",
                "preview_image_url", reader),
            media = media ?: throw Util.missingProperty("media", "media", reader),
            shelter = shelter ?: throw Util.missingProperty("shelter", "shelter",
                reader),
            share_url = share_url ?: throw Util.missingProperty("share_url",
                "share_url", reader)
        )
    }

    /**
     * The value cannot be null here; every field is written unconditionally, and nested values go
     * through the same adapters used for reading.
     */
    override fun toJson(writer: JsonWriter, value: AnimalDetailApiAnimal?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Properties are written in the same order as the options list, so output from this method
        // reads back through the same indices.
        writer.beginObject()
        writer.name("visual_id")
        stringAdapter.toJson(writer, value.visual_id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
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
        writer.name("media")
        mapOfIntMediaItemAdapter.toJson(writer, value.media)
        writer.name("shelter")
        stringAdapter.toJson(writer, value.shelter)
        writer.name("share_url")
        stringAdapter.toJson(writer, value.share_url)
        writer.endObject()
    }
}
