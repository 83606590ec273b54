package minovik.io.android.screen.animallist

import minovik.io.android.api.AnimalListApiAnimal
import java.util.Date

fun AnimalListApiAnimal.isRecent() : Boolean {
    val millisDiff = Date().time - first_added.time
    // whole days since the animal was first added
    val daysDiff = millisDiff / (1000 * 60 * 60 * 24)

    // Integer division truncates, so 7 days 23 hours still counts as recent.
    return daysDiff <= 7
}
