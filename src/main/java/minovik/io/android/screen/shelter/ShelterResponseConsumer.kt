package minovik.io.android.screen.shelter

import minovik.io.android.api.ShelterApiResponse

import io.reactivex.functions.Function

/**
 * Maps an [ShelterApiResponse] to [Unit], discarding its data.
 */
internal object ShelterResponseConsumer : Function<ShelterApiResponse, Unit> {

  /**
   * The empty body returns Unit, so every response maps to the same value.
   */
  override fun apply(response: ShelterApiResponse) {
  }
}
