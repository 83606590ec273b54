/*
 * Builds the animal-list URLs and title for one shelter. Both URLs share the same path and query
 * and differ only in the states value. The title is fixed and does not change with the shelter.
 */
package minovik.io.android.screen.animallist.spec

import minovik.io.android.Endpoints

data class AnimalListByShelterSpec(
        val shelter: String
) : IAnimalListSpec {
    override fun makeAvailableUrl(): String {
        // For shelter "edch" this gives Endpoints.api +
        // "/v1/animal?shelter=edch&states=available".
        return Endpoints.api + "/v1/animal?shelter=$shelter&states=available"
    }

    override fun makeReservedUrl(): String {
        return Endpoints.api + "/v1/animal?shelter=$shelter&states=reserved"
    }

    override fun makeTitle(): String {
        return "Shelter Animals"
    }
}
