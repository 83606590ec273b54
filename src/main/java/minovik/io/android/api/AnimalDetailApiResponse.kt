/*
 * Pairs an animal with its shelter; Moshi supplies its JSON adapter.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnimalDetailApiResponse(
    val animal: AnimalDetailApiAnimal,
    val shelter: AnimalDetailApiShelter
)
