/*
 * Pairs a badge's text with its type to set its style.
 */
package minovik.io.android.screen.animallist

data class Badge(
    val text: String,
    val type: BadgeType
)
