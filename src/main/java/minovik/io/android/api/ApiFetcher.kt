/*
 * Runs HTTP requests off the caller's thread and decodes successful JSON bodies with one shared
 * Moshi instance. fetch chains makeApiRequest, which performs the blocking call and emits the
 * Response, into deserialiseApiResponse, which turns it into the requested type or null. Moshi is
 * set up for species data keyed by a type label, RFC 3339 dates and case-insensitive adoption
 * states. A failure at any stage ends the stream empty rather than with an error.
 */
package minovik.io.android.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Date

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ApiFetcher {
    private val logger: Logger = LoggerFactory.getLogger(this::class.java)

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().build()

    /**
     * A JSON object whose type is cat, dog or rabbit decodes to CatData, DogData or RabbitData.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(PolymorphicJsonAdapterFactory.of(ISpeciesData::class.java, "type")
            .withSubtype(CatData::class.java, "cat")
            .withSubtype(DogData::class.java, "dog")
            .withSubtype(RabbitData::class.java, "rabbit"))
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .add(ApiAdoptionState::class.java, object: JsonAdapter<ApiAdoptionState>() {
            override fun fromJson(reader: JsonReader): ApiAdoptionState? {
                return try {
                    // Upper-casing lets "reserved" match RESERVED; a string naming no constant
                    // yields null instead of failing the whole response.
                    ApiAdoptionState.valueOf(reader.nextString().uppercase())
                } catch (_: IllegalArgumentException) {
                    null
                }
            }

            override fun toJson(writer: JsonWriter, value: ApiAdoptionState?) {
                writer.value(value.toString().lowercase())
            }
        })
        .build()

    fun <T> fetch(request: Request, classType: Class<T>): Observable<T?> {
        return Observable.just(request)
            .observeOn(Schedulers.newThread())
            .flatMap { makeApiRequest(request) }
            .map {
                deserialiseApiResponse(
                    response = it,
                    classType = classType
                )
            }
            .onErrorResumeNext(Function {
                // if we get an IO or any other exception, then intercept the exception and
                // return an empty result
                Observable.empty()
            })
    }

    private fun makeApiRequest(request: Request): Observable<Response> {
        // Emits one Response and completes; an IOException from execute becomes an error signal,
        // which fetch turns into an empty result.
        return Observable.create { emitter ->
            try {
                val response = okHttpClient.newCall(request).execute()
                emitter.onNext(response)
            } catch (e: IOException) {
                emitter.onError(e)
            }
            emitter.onComplete()
        }
    }

    private fun <T> deserialiseApiResponse(
        response: Response,
        classType: Class<T>
    ): T? {
        val body = response.body
        // isSuccessful covers only 2xx codes; the finally block closes the body even when decoding
        // throws.
        if (response.isSuccessful && body != null) {
            return try {
                moshi.adapter(classType).fromJson(body.source())
            } catch (e: Exception) {
                logger.warn("failed to decode response $response", e)
                null
            } finally {
                body.close()
            }
        }
        body?.close()
        logger.warn("couldn't decode unsuccessful response $response")
        return null
    }
}
