/*
 * Rabbit-specific ISpeciesData whose only field, breed, is nullable, read through a
 * Moshi-generated adapter.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RabbitData(
	val breed: String?
) : ISpeciesData
