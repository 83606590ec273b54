/*
 * Describes one animal in a list response, with two java.util.Date timestamps and species details
 * held as an ISpeciesData value; every property is required and non-null.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class AnimalListApiAnimal (
    val visual_id: String,
    val name: String,
    val adoption_state: ApiAdoptionState,
    val age_months: Int,
    val sex: String,
    val size: String,
    val first_added: Date,
    val last_updated: Date,
    val species: String,
    val species_data: ISpeciesData,
    val preview_image_url: String,
    val shelter: String,
    val share_url: String
)
