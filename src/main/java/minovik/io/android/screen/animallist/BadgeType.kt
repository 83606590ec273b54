/*
 * Fixed set of badge kinds that a Badge carries in its type field.
 */
package minovik.io.android.screen.animallist

enum class BadgeType {
    CALLOUT,
    POSITIVE,
    NEGATIVE
}
