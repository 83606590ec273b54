/*
 * One variant of a MediaItem, carrying only its location string, read by Moshi.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaItemVariant(
	val location: String
)
