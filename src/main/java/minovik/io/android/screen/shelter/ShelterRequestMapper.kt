package minovik.io.android.screen.shelter

import io.reactivex.functions.Function

import okhttp3.Request

/**
 * Maps an [Unit] to a shelter [Request].
 */
internal class ShelterRequestMapper(private val shelterRequest: Request): Function<Unit, Request> {

  /**
   * The input is ignored and the same Request instance is returned on every call.
   */
  override fun apply(unit: Unit) = shelterRequest
}
