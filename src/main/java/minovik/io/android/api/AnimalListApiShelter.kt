/*
 * Holds one shelter's short name and full name from the response.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AnimalListApiShelter(
  val name: String,
  val full_name: String,
)
