/*
 * Immutable display model for one animal in a list, with an optional badge.
 */
package minovik.io.android.screen.animallist

data class AnimalListViewModel(
        val id: String,
        val name: String,
        val breed: String,
        val size: String,
        val sex: String,
        val imageUrl: String,
        val shelter: String,
        val badge: Badge?
)
