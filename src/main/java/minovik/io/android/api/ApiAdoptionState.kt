/*
 * Adoption states; ApiFetcher's adapter maps them to lowercase JSON strings.
 */
package minovik.io.android.api

enum class ApiAdoptionState {
    AVAILABLE,
    UNAVAILABLE,
    RESERVED,
    REHOMED
}
