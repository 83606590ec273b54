package minovik.io.android

/**
 * Base URL with no trailing slash, so appended paths need a leading slash.
 */
object Endpoints {
    val api = "https://api.shelter-portal.example"
}
