/*
 * Checks ApiFetcher's decoding against a TestApi server. The fetch helper builds a request,
 * collects everything the returned stream emits, and blocks for the list. A successful fetch
 * yields exactly one response. A 404, a truncated body, an unrecognised adoption state or a server
 * that has shut down each yield an empty list rather than an error.
 */
package minovik.io.android

import minovik.io.android.TestApi.Companion.animal
import minovik.io.android.TestApi.Companion.list
import minovik.io.android.api.AnimalDetailApiResponse
import minovik.io.android.api.AnimalListApiResponse
import minovik.io.android.api.ApiAdoptionState
import minovik.io.android.api.ApiFetcher
import minovik.io.android.api.CatData
import minovik.io.android.api.DogData
import minovik.io.android.api.RabbitData
import minovik.io.android.api.ShelterApiResponse
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiFetcherTest {
    private val fetcher = ApiFetcher()

    /**
     * An error from fetch would throw out of blockingGet, so the empty lists below show that
     * failures end the stream normally.
     */
    private fun <T> fetch(url: String, type: Class<T>): List<T?> =
        fetcher.fetch(Request.Builder().url(url).build(), type).toList().blockingGet()

    @Test
    fun decodesAnimalListsByTypeWithDatesAndStates() {
        // Adoption states arrive as "Available" and "RESERVED", and both decode. Bun's
        // species_data has no breed key, which gives RabbitData(null).
        val api = TestApi(mapOf("/a" to list(animal("Rex", state = "Available"),
            animal("Tom", state = "RESERVED", type = "cat", breed = "tabby"), animal("Bun", type = "rabbit", breed = null))))
        val animals = fetch("${api.url}/a", AnimalListApiResponse::class.java).single()!!.animals

        assertEquals(listOf(DogData("labrador"), CatData("tabby"), RabbitData(null)), animals.map { it.species_data })
        assertEquals(listOf(ApiAdoptionState.AVAILABLE, ApiAdoptionState.RESERVED, ApiAdoptionState.AVAILABLE),
            animals.map { it.adoption_state })
        // first_added defaults to Date(0), so it is 0. last_updated is the fixed
        // "2020-01-01T00:00:00Z", which is 1577836800000 ms.
        assertEquals(0L, animals[0].first_added.time)
        assertEquals(1577836800000L, animals[0].last_updated.time)
    }

    @Test
    fun decodesAnimalDetailWithNumericMediaKeysAndShelterWithLocation() {
        // Adds a description and a media map whose key is the string "2" to the plain animal JSON.
        val detail = animal("Rex").replace("\"shelter\":\"edch\"", "\"shelter\":\"edch\",\"description\":\"d\"," +
            "\"media\":{\"2\":{\"type\":\"image\",\"variants\":{\"large\":{\"location\":\"https://i/2.png\"}}}}")
        val api = TestApi(mapOf(
            "/d" to """{"animal":$detail,"shelter":{"name":"edch","full_name":"N","phone_number":"1"}}""",
            "/s" to TestApi.shelter("020")))

        val animal = fetch("${api.url}/d", AnimalDetailApiResponse::class.java).single()!!.animal
        // The media key "2" is read back as the Int 2.
        assertEquals("https://i/2.png", animal.media.getValue(2).variants.getValue("large").location)
        val shelter = fetch("${api.url}/s", ShelterApiResponse::class.java).single()!!
        assertEquals(51.5 to -0.1, shelter.location.latitude to shelter.location.longitude)
    }

    @Test
    fun failuresEndInAnEmptyResultNotAnError() {
        // "adopted" is used here as an adoption state that does not decode.
        val api = TestApi(mapOf("/bad" to "{\"animals\":[", "/state" to list(animal("Rex", state = "adopted"))))

        assertEquals(emptyList<Any>(), fetch("${api.url}/missing", AnimalListApiResponse::class.java))
        assertEquals(emptyList<Any>(), fetch("${api.url}/bad", AnimalListApiResponse::class.java))
        assertEquals(emptyList<Any>(), fetch("${api.url}/state", AnimalListApiResponse::class.java))
        // The 404's body is closed, so its connection serves the next request.
        api.server.takeRequest()
        // sequenceNumber counts requests on one connection, so 1 means the /bad request reused the
        // connection left by /missing.
        assertEquals(1, api.server.takeRequest().sequenceNumber)
        api.server.shutdown()
        // With the server shut down, the connection failure also ends in an empty list.
        assertEquals(emptyList<Any>(), fetch("${api.url}/bad", AnimalListApiResponse::class.java))
    }
}
