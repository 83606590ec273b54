/*
 * Holds a media entry's type plus its variants keyed by name, read through a Moshi-generated
 * adapter.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaItem(
	val type: String,
	val variants: Map<String, MediaItemVariant>
)
