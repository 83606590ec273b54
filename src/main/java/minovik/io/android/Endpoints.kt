package minovik.io.android

/**
 * Base URL with no trailing slash, so appended paths need a leading slash. The system property
 * "api.url" points it at another server, such as the stand-in in stubs/.
 */
object Endpoints {
    val api get() = System.getProperty("api.url", "https://api.shelter-portal.example")
}
