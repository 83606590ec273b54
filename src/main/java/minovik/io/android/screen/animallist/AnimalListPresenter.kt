/*
 * Builds the animal list screen's data: each view-creation signal fetches the available and
 * reserved lists, joins every animal to its shelter by name, and publishes two titled sections.
 * The view pushes events into the input subjects and observes the output subjects. Because
 * viewModels is a BehaviorSubject, a late subscriber still gets the last published list. Taps pass
 * straight through to showAnimal, and each row gets a badge from its adoption state or its age.
 */
package minovik.io.android.screen.animallist

import minovik.io.android.api.AnimalListApiAnimal
import minovik.io.android.api.AnimalListApiResponse
import minovik.io.android.api.AnimalListApiShelter
import minovik.io.android.api.ApiAdoptionState
import minovik.io.android.api.ApiFetcher
import minovik.io.android.api.CatData
import minovik.io.android.api.DogData
import minovik.io.android.api.RabbitData
import minovik.io.android.screen.animallist.spec.IAnimalListSpec
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import okhttp3.Request
import java.util.Date

class AnimalListPresenter(
    private val spec: IAnimalListSpec
) {

    val apiFetcher = ApiFetcher()

    data class Inputs(
        val viewCreated : PublishSubject<Unit> = PublishSubject.create(),
        val animalTapped : PublishSubject<AnimalListViewModel> = PublishSubject.create()
    )

    val inputs = Inputs()

    data class Outputs(
        val viewModels : BehaviorSubject<List<AnimalListSectionModel>> = BehaviorSubject.create(),
        val showAnimal : PublishSubject<AnimalListViewModel> = PublishSubject.create()
    )

    val outputs = Outputs()

    data class AvailableAndReserved(
        val available: AnimalListApiResponse,
        val reserved: AnimalListApiResponse
    )

    init {

        // Both requests are built once, when the presenter is constructed, so the spec's URLs are
        // read only at that point.
        val available = Request.Builder().url(spec.makeAvailableUrl()).build()
        val reserved = Request.Builder().url(spec.makeReservedUrl()).build()

        // switchMap means a new viewCreated emission drops whatever an earlier, still-running
        // fetch would have delivered.
        val availableFetched = inputs.viewCreated
            .map { available }
            .switchMap { apiFetcher.fetch(it, AnimalListApiResponse::class.java) }

        val reservedFetched = inputs.viewCreated
            .map { reserved }
            .switchMap { apiFetcher.fetch(it, AnimalListApiResponse::class.java) }

        // combineLatest emits nothing until both fetches have produced a response. After that, a
        // new response on either side re-emits paired with the latest one from the other side.
        Observables.combineLatest(availableFetched, reservedFetched)
            .share()
            .map { (availableResponse, reservedResponse) ->
                AvailableAndReserved(availableResponse!!, reservedResponse!!)
            }
            .map {
                // associateBy keeps the last shelter for a repeated name, so a reserved-list
                // shelter replaces an available-list shelter with the same name.
                val shelterMap = (it.available.shelters + it.reserved.shelters).associateBy { it.name }

                // Animals whose shelter name has no matching shelter are silently left out of the
                // section.
                val availableAnimals = it.available.animals.mapNotNull {
                    val shelter = shelterMap[it.shelter]

                    if(shelter != null) {
                        makeAnimalViewModel(it, shelter)
                    } else {
                        null
                    }
                }

                val reservedAnimals = it.reserved.animals.mapNotNull {
                    val shelter = shelterMap[it.shelter]

                    if(shelter != null) {
                        makeAnimalViewModel(it, shelter)
                    } else {
                        null
                    }
                }

                // The section order is fixed: Available first, then Reserved.
                listOf(AnimalListSectionModel("Available", availableAnimals),
                       AnimalListSectionModel("Reserved", reservedAnimals))
            }
            .subscribe(outputs.viewModels)

        inputs.animalTapped.subscribe(outputs.showAnimal)
    }

    private fun makeAnimalViewModel(apiAnimal: AnimalListApiAnimal, apiShelter: AnimalListApiShelter) : AnimalListViewModel {
        // Only the rabbit breed can be null, and it falls back to "Unknown", as any other species
        // does.
        val speciesDescription = when(apiAnimal.species_data) {
            is DogData -> apiAnimal.species_data.breed.capitalize()
            is CatData -> apiAnimal.species_data.breed.capitalize()
            is RabbitData -> apiAnimal.species_data.breed?.capitalize() ?: "Unknown"
            else -> "Unknown"
        }

        return AnimalListViewModel(
            id = apiAnimal.visual_id,
            name = apiAnimal.name,
            breed = speciesDescription,
            size = apiAnimal.size.capitalize(),
            sex = apiAnimal.sex.capitalize(),
            imageUrl = apiAnimal.preview_image_url,
            shelter = apiShelter.full_name,
            badge = makeBadgeModel(apiAnimal)
        )
    }

    private fun makeBadgeModel(apiAnimal: AnimalListApiAnimal) : Badge? {
        // Branch order matters. A rehomed, unavailable or reserved state takes priority over
        // recency, so a rehomed animal added yesterday shows "Rehomed" rather than "New".
        return when {
            apiAnimal.adoption_state == ApiAdoptionState.REHOMED -> {
                Badge("Rehomed", BadgeType.POSITIVE)
            }
            apiAnimal.adoption_state == ApiAdoptionState.UNAVAILABLE -> {
                Badge("Unavailable", BadgeType.NEGATIVE)
            }
            apiAnimal.adoption_state == ApiAdoptionState.RESERVED -> {
                Badge("Reserved", BadgeType.NEGATIVE)
            }
            apiAnimal.isRecent() -> {
                Badge("New", BadgeType.CALLOUT)
            }
            else -> {
                null
            }
        }
    }
}

fun AnimalListApiAnimal.isRecent() : Boolean {
    // A first_added time in the future gives a negative difference, which still counts as recent.
    val millisDiff = Date().time - first_added.time
    // whole days since the animal was first added
    val daysDiff = millisDiff / (1000 * 60 * 60 * 24)

    // Integer division truncates the day count. For example, 7 days 23 hours gives 7, which is
    // recent, while exactly 8 days gives 8, which is not.
    return daysDiff <= 7
}
