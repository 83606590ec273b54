/*
 * Exercises ShelterActivity on Robolectric with a TestApi serving /v1/shelter/edch. It covers the
 * full path from the fetched shelter to rendered HTML, the dial and website intents, and teardown.
 * It also covers the hidden call button, a shelter that never loads, and the crash when extras are
 * missing. start always passes "Hint" as the name hint, so the tests can see whether the fetched
 * name replaced it.
 */
package minovik.io.android

import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import minovik.io.android.TestApi.Companion.waitFor
import minovik.io.android.screen.shelter.ShelterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ShelterTest {
    private fun start(id: String = "edch"): ActivityController<ShelterActivity> {
        val intent = ShelterActivity.Spec(id, "Hint").toIntent(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(ShelterActivity::class.java, intent).setup()
    }

    /**
     * Shortens the repeated view-visibility lookups below.
     */
    private fun ShelterActivity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun shelterScreenShowsTheFetchedShelterAndActs() {
        TestApi(mapOf("/v1/shelter/edch" to TestApi.shelter("020 7946 0000")))
        val controller = start()
        val activity = controller.get()
        val toolbar = activity.findViewById<Toolbar>(R.id.main_toolbar)

        // The fetch is asynchronous, so the test waits for the content rather than checking it
        // straight after setup.
        waitFor { activity.visibility(R.id.shelter_content_view) == View.VISIBLE }
        assertEquals("Northfield Pet Refuge", toolbar.title)
        assertEquals(View.VISIBLE, activity.visibility(R.id.shelter_map_view_container))
        assertEquals(View.GONE, activity.visibility(R.id.shelter_progressbar))
        val description = activity.findViewById<TextView>(R.id.shelter_description_textview)
        // The description is rendered as HTML, leaving the anchor's text "About". A
        // LinkMovementMethod makes its link tappable.
        assertEquals("About", description.text.toString())
        assertTrue(description.movementMethod is LinkMovementMethod)
        // The markup in "<b>Mon</b> 9-5" is dropped, leaving "Mon 9-5".
        assertEquals("Mon 9-5", activity.findViewById<TextView>(R.id.shelter_opening_times_textview).text.toString())

        activity.findViewById<View>(R.id.shelter_call_button).performClick()
        // The dial intent can arrive after the click returns, so the test waits for it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val call = shadowOf(activity).nextStartedActivity
        // The number keeps its spaces inside the tel: URI.
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:020 7946 0000"), call.action to call.data)
        activity.findViewById<View>(R.id.shelter_open_website_button).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val website = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://n.example"), website.action to website.data)

        // Selecting the up arrow finishes the activity.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
        controller.destroy()
        // Destroying the activity disposes its subscriptions, so the presenter's title subject has
        // no observers left.
        assertFalse(activity.presenter.outputs.title.hasObservers())
    }

    @Test
    fun noPhoneHidesCallAndAnUnknownShelterKeepsLoading() {
        // The phone number is empty, so showCall is false and the call button is GONE.
        val api = TestApi(mapOf("/v1/shelter/edch" to TestApi.shelter("")))
        val withoutPhone = start().get()
        waitFor { withoutPhone.visibility(R.id.shelter_content_view) == View.VISIBLE }
        assertEquals(View.GONE, withoutPhone.visibility(R.id.shelter_call_button))

        // TestApi answers "nope" with a 404, so no shelter ever arrives.
        val unknown = start("nope").get()
        // The test waits for the second request, sleeps so the response is handled, and runs the
        // looper so anything posted lands before the checks.
        waitFor { api.server.requestCount == 2 }
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, unknown.visibility(R.id.shelter_progressbar))
        assertEquals(View.GONE, unknown.visibility(R.id.shelter_content_view))
        // The title stays on the hint, because the fetched name never replaced it.
        assertEquals("Hint", unknown.findViewById<Toolbar>(R.id.main_toolbar).title)
    }

    /**
     * A bare Intent has no spec extras.
     */
    @Test(expected = RuntimeException::class)
    fun shelterScreenNeedsItsExtras() {
        Robolectric.buildActivity(ShelterActivity::class.java, Intent()).setup()
    }
}
