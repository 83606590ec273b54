/*
 * Moshi-parsed shelter record whose snake_case properties match the JSON keys as written; location
 * nests an ApiPointLocation, and no field accepts null.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShelterApiResponse(
	val id: String,
	val name: String,
	val description: String,
	val opening_times: String,
	val location: ApiPointLocation,
	val website: String,
	val phone_number: String,
	val address: String
)
