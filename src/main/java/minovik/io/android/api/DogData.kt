/*
 * Dog species data, chosen when the JSON type label is dog.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class DogData(
    val breed: String
) : ISpeciesData
