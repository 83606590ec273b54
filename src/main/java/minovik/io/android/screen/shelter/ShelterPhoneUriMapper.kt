package minovik.io.android.screen.shelter

import minovik.io.android.api.ShelterApiResponse

import android.net.Uri

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Maps an [ShelterApiResponse] to an Android phone [Uri], or to nothing if the number is blank.
 */
internal object ShelterPhoneUriMapper : Function<ShelterApiResponse, ObservableSource<out Uri>> {

  override fun apply(response: ShelterApiResponse): ObservableSource<out Uri> {
    // The phone number is appended after the tel: scheme unchanged, without trimming or encoding.
    val uri: Uri? = if (response.phone_number.isBlank()) null else Uri.parse("tel:" + response.phone_number)
    // An empty source completes without emitting, so this response yields no Uri.
    return if (uri == null) Observable.empty<Uri>() else Observable.just(uri)
  }
}
