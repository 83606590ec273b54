/*
 * Cat species data, chosen when the JSON type label is cat.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class CatData(
    val breed: String
) : ISpeciesData
