/*
 * Contract for a list source: two fetch URLs, available and reserved, plus a screen title.
 */
package minovik.io.android.screen.animallist.spec

interface IAnimalListSpec {
    fun makeAvailableUrl(): String
    fun makeReservedUrl(): String
    fun makeTitle(): String
}
