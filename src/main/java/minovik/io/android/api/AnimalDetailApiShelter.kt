/*
 * Holds a shelter's short name, full name and phone number, all required strings.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnimalDetailApiShelter(
  val name: String,
  val full_name: String,
  val phone_number: String
)
