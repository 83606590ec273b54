package minovik.io.android.api

/**
 * Marker type with no members; CatData, DogData and RabbitData implement it.
 */
interface ISpeciesData {
}
