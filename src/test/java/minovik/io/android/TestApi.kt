/*
 * Serves fixed JSON bodies for tests from a MockWebServer and builds those bodies. Constructing a
 * TestApi starts the server and sets the api.url system property, so requests the app makes
 * afterwards go to this server. The companion writes animal, list and shelter JSON from a few
 * parameters. waitFor lets Robolectric tests wait for asynchronous results.
 */
package minovik.io.android

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString.Companion.decodeBase64
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** The API for tests: a MockWebServer answering by path (a 404 with a body for others), with Endpoints.api on it. */
class TestApi(routes: Map<String, String>, delayMillis: Long = 0) {
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // request.path includes the query string, so a route like
                // "/v1/animal?species=dog&states=available" must match exactly, parameter order
                // included.
                val body = routes[request.path] ?: return MockResponse().setResponseCode(404).setBody("not found")
                // The header delay applies to every routed response, but not to 404s.
                val response = MockResponse().setHeadersDelay(delayMillis, TimeUnit.MILLISECONDS)
                // A route whose body equals the PNG constant is sent as the decoded bytes, not as
                // text.
                return if (body == PNG) response.setBody(Buffer().write(PNG.decodeBase64()!!)) else response.setBody(body)
            }
        }
        start()
    }
    /**
     * The trailing slash is removed so that callers can append paths such as "/a".
     */
    val url = server.url("").toString().trimEnd('/')

    init {
        // This is a process-wide property, so the TestApi created last decides where requests go.
        System.setProperty("api.url", url)
    }

    companion object {
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mM4MTsLAAP8Ac5oW9WnAAAAAElFTkSuQmCC"

        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        const val DAY = 24 * 60 * 60 * 1000L

        /**
         * Dates are formatted in UTC with a literal Z, in the same form as last_updated.
         */
        fun date(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)

        /**
         * A null breed drops the breed key entirely instead of writing null. The preview URL names
         * the image after the animal, for example Rex.png.
         */
        fun animal(name: String, state: String = "available", shelter: String = "edch", type: String = "dog",
                   breed: String? = "labrador", added: Date = Date(0)) =
            """{"visual_id":"$name-id","name":"$name","adoption_state":"$state","age_months":3,"sex":"female",
            "size":"small","first_added":"${date(added)}","last_updated":"2020-01-01T00:00:00Z","species":"$type",
            "species_data":{"type":"$type"${breed?.let { ",\"breed\":\"$it\"" } ?: ""}},
            "preview_image_url":"http://127.0.0.1:1/$name.png","shelter":"$shelter","share_url":"s"}"""

        /**
         * The shelters array only ever contains edch, whatever shelter the animals name.
         */
        fun list(vararg animals: String) =
            """{"animals":[${animals.joinToString(",")}],"shelters":[{"name":"edch","full_name":"Northfield Pet Refuge"}]}"""

        /**
         * The phone number is inserted as given, so "" produces an empty number.
         */
        fun shelter(phone: String) = """{"id":"edch","name":"Northfield Pet Refuge","description":"<a href=\"https://n.example\">About</a>",
            "opening_times":"<b>Mon</b> 9-5","location":{"latitude":51.5,"longitude":-0.1},
            "website":"https://n.example","phone_number":"$phone","address":"1 Lane"}"""

        /** Runs the main looper and the clock until the condition holds (bounded), then asserts it. */
        fun waitFor(condition: () -> Boolean) {
            // There are up to 100 rounds, each moving the looper clock 50 ms and sleeping 50 ms,
            // so about 5 s in all. After that, the final assert reports failure.
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                if (condition()) return
                Thread.sleep(50)
            }
            assertTrue(condition())
        }
    }
}
