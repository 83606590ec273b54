/*
 * Builds the animal-list URLs and title for one species. The URLs differ only in states=available
 * versus states=reserved. The title is the capitalized species name followed by a plural "s".
 */
package minovik.io.android.screen.animallist.spec

import minovik.io.android.Endpoints

data class AnimalListBySpeciesSpec(
        val species: String
) : IAnimalListSpec {
    override fun makeAvailableUrl(): String {
        return Endpoints.api + "/v1/animal?species=${species}&states=available"
    }

    override fun makeReservedUrl(): String {
        return Endpoints.api + "/v1/animal?species=${species}&states=reserved"
    }

    override fun makeTitle(): String {
        // capitalize upper-cases only the first character, so "dog" becomes "Dogs" and "rabbit"
        // becomes "Rabbits".
        return "${this.species.capitalize()}s"
    }
}
