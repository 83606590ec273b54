/*
 * Checks the home screen as the system would launch it, from the manifest's launcher intent. It
 * covers the toolbar, the card labels, and the intent that each card and the About us button
 * starts. The order of the cards list is what both tests rely on when they line expected values up
 * with views and started intents.
 */
package minovik.io.android

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import minovik.io.android.screen.animallist.AnimalListActivity
import minovik.io.android.screen.home.HomeActivity
import minovik.io.android.screen.shelter.ShelterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val cards = listOf(R.id.home_browse_dogs_card, R.id.home_browse_cats_card, R.id.home_browse_rabbits_card,
        R.id.home_browse_edch_card, R.id.home_browse_beloved_rabbits_card)

    private fun launch(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // This confirms that the launcher intent resolves to HomeActivity before that activity is
        // built.
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    @Test
    fun launcherShowsToolbarImageAndWordedCards() {
        val activity = launch()

        // The toolbar has no text title; the image is shown instead.
        assertNull(activity.findViewById<Toolbar>(R.id.main_toolbar).title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar_image).visibility)
        assertEquals(listOf("Dogs", "Cats", "Rabbits", "Northfield Pet Refuge", "Hopping Haven"),
            cards.map { (activity.findViewById<ViewGroup>(it).getChildAt(0) as TextView).text })
        assertEquals("About us", activity.findViewById<TextView>(R.id.home_about_us_button).text)
    }

    @Test
    fun cardsAndAboutUsStartTheirScreens() {
        val activity = launch()
        // Each click is followed straight away by nextStartedActivity, which consumes that intent,
        // so started[i] belongs to the i-th click. A click that starts nothing gives null.
        val started = (cards + R.id.home_about_us_button).map {
            activity.findViewById<View>(it).performClick()
            shadowOf(activity).nextStartedActivity
        }

        // The three species cards open AnimalListActivity with a "species" extra.
        assertEquals(listOf("dog", "cat", "rabbit"), started.take(3).map {
            assertEquals(AnimalListActivity::class.java.name, it.component!!.className)
            it.getStringExtra("species")
        })
        // The shelter cards pass the shelter id together with its display name as the name hint.
        assertEquals(listOf(ShelterActivity.Spec("edch", "Northfield Pet Refuge"), ShelterActivity.Spec("belovedrabbits", "Hopping Haven")),
            started.subList(3, 5).map { ShelterActivity.Spec.fromIntent(it) })
        // About us leaves the app through an implicit view intent.
        assertEquals(Intent.ACTION_VIEW, started[5].action)
        assertEquals(Uri.parse("https://www.shelter-portal.example/about"), started[5].data)
    }
}
