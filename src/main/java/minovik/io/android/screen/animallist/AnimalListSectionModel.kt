package minovik.io.android.screen.animallist

/**
 * One titled section; the presenter emits Available, then Reserved.
 */
data class AnimalListSectionModel(
    val title : String,
    val animals : List<AnimalListViewModel>
)
