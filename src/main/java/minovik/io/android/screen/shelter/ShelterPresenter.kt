/*
 * Turns a ShelterActivity.Spec into state for the shelter screen. On viewCreated it fetches the
 * shelter and fans the single response out into BehaviorSubject outputs, which replay their latest
 * value to any view that subscribes later. Call and website taps are paired with the latest
 * fetched shelter and turned into URIs. A tap that comes before any shelter has arrived is dropped
 * by withLatestFrom, and if no shelter ever arrives, loaded never fires.
 */
package minovik.io.android.screen.shelter

import minovik.io.android.api.ApiFetcher
import minovik.io.android.api.ApiPointLocation
import minovik.io.android.api.ShelterApiResponse

import android.net.Uri

import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import okhttp3.Request

class ShelterPresenter(
    private val spec: ShelterActivity.Spec
) {

    /**
     * One fetcher is created per presenter and used for the single shelter request.
     */
    val apiFetcher = ApiFetcher()

    data class Inputs(
        val viewCreated : PublishSubject<Unit> = PublishSubject.create(),
        val callTapped : PublishSubject<Unit> = PublishSubject.create(),
        val openWebsiteTapped : PublishSubject<Unit> = PublishSubject.create()
    )

    val inputs = Inputs()

    data class Outputs(
        val title : BehaviorSubject<String> = BehaviorSubject.create(),
        val showCall : BehaviorSubject<Boolean> = BehaviorSubject.create(),
        val loaded : BehaviorSubject<Unit> = BehaviorSubject.create(),
        val descriptionHtml : BehaviorSubject<String> = BehaviorSubject.create(),
        val openingTimesHtml : BehaviorSubject<String> = BehaviorSubject.create(),
        val location : BehaviorSubject<ApiPointLocation> = BehaviorSubject.create(),
        val showCallPrompt : PublishSubject<Uri> = PublishSubject.create(),
        val openWebsite : PublishSubject<Uri> = PublishSubject.create()
    )

    val outputs = Outputs()

    init {
        // The name hint stands as the title until the shelter's own name arrives.
        outputs.title.onNext(spec.nameHint)

        // Every output below subscribes before viewCreated, so share() makes one fetch serve all.
        val shelter = inputs.viewCreated
            .map(ShelterRequestMapper(Request.Builder().url(spec.makeUrl()).build()))
            .switchMap { apiFetcher.fetch(it, ShelterApiResponse::class.java) }
            .map { it!! }
            .share()

        shelter.map { it.name }.subscribe(outputs.title)
        // The call option stays hidden for an empty or whitespace-only number, for example "" or "
        // ".
        shelter.map { it.phone_number.isNotBlank() }.subscribe(outputs.showCall)
        shelter.map { it.description }.subscribe(outputs.descriptionHtml)
        shelter.map { it.opening_times }.subscribe(outputs.openingTimesHtml)
        shelter.map { it.location }.subscribe(outputs.location)
        // This is subscribed last, so for each shelter, loaded fires after every other output has
        // received its value.
        shelter.map(ShelterResponseConsumer).subscribe(outputs.loaded)

        // Only the latest shelter matters for a tap. The mapper may emit no URI at all, since it
        // goes through flatMap.
        inputs.callTapped.withLatestFrom(shelter) { _, it -> it }
            .flatMap(ShelterPhoneUriMapper)
            .subscribe(outputs.showCallPrompt)
        // The website string is parsed as it stands, without any checking.
        inputs.openWebsiteTapped.withLatestFrom(shelter) { _, it -> Uri.parse(it.website) }
            .subscribe(outputs.openWebsite)
    }
}
