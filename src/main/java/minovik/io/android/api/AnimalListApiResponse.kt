/*
 * Holds one decoded response: the animal list plus the shelter list.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AnimalListApiResponse(
  val animals: List<AnimalListApiAnimal>,
  val shelters: List<AnimalListApiShelter>,
)
