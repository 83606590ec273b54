/*
 * Holds one animal's detail record parsed from JSON, with property names matching the snake_case
 * keys.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi codegen builds this adapter; no property is nullable or defaulted, so a missing or null
 * key fails parsing.
 */
@JsonClass(generateAdapter = true)
data class AnimalDetailApiAnimal(
    val visual_id: String,
    val name: String,
    val description: String,
    val adoption_state: ApiAdoptionState,
    val age_months: Int,
    val sex: String,
    val size: String,
    val first_added: Date,
    val last_updated: Date,
    val species: String,
    val species_data: ISpeciesData,
    val preview_image_url: String,
    val media: Map<Int, MediaItem>,
    val shelter: String,
    val share_url: String
)
