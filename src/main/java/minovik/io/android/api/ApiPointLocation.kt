package minovik.io.android.api

import com.squareup.moshi.JsonClass

/**
 * A shelter's position in degrees; both coordinates are required.
 */
@JsonClass(generateAdapter = true)
data class ApiPointLocation(
	val latitude: Double,
	val longitude: Double
)
