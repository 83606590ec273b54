package minovik.io.android.api

/**
 * Marker type with no members; RabbitData implements it.
 */
interface ISpeciesData {
}
