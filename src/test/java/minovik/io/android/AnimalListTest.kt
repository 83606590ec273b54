/*
 * Runs AnimalListActivity and AnimalListPresenter on Robolectric against a TestApi server and
 * checks what the list shows. Each test serves JSON for both the available and the reserved query
 * of its spec. Creating the TestApi points the app at its server, so it has to happen before the
 * activity or presenter starts. rows reads the laid-out RecyclerView back as one string per row,
 * so whole screens can be compared as lists.
 */
package minovik.io.android

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import java.util.Date
import minovik.io.android.TestApi.Companion.DAY
import minovik.io.android.TestApi.Companion.animal
import minovik.io.android.TestApi.Companion.list
import minovik.io.android.TestApi.Companion.waitFor
import minovik.io.android.screen.animallist.AnimalListActivity
import minovik.io.android.screen.animallist.AnimalListPresenter
import minovik.io.android.screen.animallist.Badge
import minovik.io.android.screen.animallist.BadgeType
import minovik.io.android.screen.animallist.spec.AnimalListBySpeciesSpec
import minovik.io.android.screen.imageviewer.ImageViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnimalListTest {
    /**
     * CardViewHolder calls Picasso.get(), and under Robolectric that needs PicassoProvider
     * registered first.
     */
    @Before
    fun setUp() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * setup() takes the activity through create, start and resume, so the presenter has already
     * been asked to load.
     */
    private fun start(extra: String, value: String): AnimalListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AnimalListActivity::class.java).putExtra(extra, value)
        return Robolectric.buildActivity(AnimalListActivity::class.java, intent).setup().get()
    }

    /** The texts the list shows, a row a line: section titles, or the card's texts joined. */
    private fun rows(activity: AnimalListActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.animal_list_recyclerview)
        // Rows appear only once the asynchronous fetches are done and the main looper has run.
        waitFor { list.childCount > 0 }
        // A row that is itself a TextView is a section header. Any other row is a card, whose
        // visible texts are joined with "|", so a hidden badge drops out instead of leaving an
        // empty field.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            if (row is TextView) row.text.toString() else listOf(R.id.animal_card_name, R.id.animal_card_breed,
                R.id.animal_card_size, R.id.animal_card_sex, R.id.animal_card_shelter, R.id.animal_card_badge)
                .map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.joinToString("|") { it.text }
        }
    }

    @Test
    fun speciesListShowsSectionsOfCardsFromBothQueries() {
        // Rex was added just now and gets "New". Max is reserved and gets "Reserved", with his
        // breed capitalised. Lost's shelter "gone" is not in the list's shelters, and the expected
        // rows leave him out.
        val api = TestApi(mapOf(
            "/v1/animal?species=dog&states=available" to list(animal("Rex", added = Date()), animal("Lost", shelter = "gone")),
            "/v1/animal?species=dog&states=reserved" to list(animal("Max", state = "reserved", breed = "german shepherd"))),
            delayMillis = 300) // so that the list is laid out empty before its data arrives
        val activity = start("species", "dog")

        assertEquals(listOf("Available", "Rex|Labrador|Small|Female|Northfield Pet Refuge|New",
            "Reserved", "Max|German shepherd|Small|Female|Northfield Pet Refuge|Reserved"), rows(activity))
        assertEquals("Dogs", activity.findViewById<Toolbar>(R.id.main_toolbar).title)
        // The indicator reads as GONE once the first result has called setLoading(false).
        assertEquals(View.GONE, activity.findViewById<View>(R.id.animal_list_progressbar).visibility)
        // One request is made per adoption state.
        assertEquals(2, api.server.requestCount)
    }

    @Test
    fun shelterListHasNoHeaderForAnEmptySectionAndUnknownBreeds() {
        // An empty reserved list produces no "Reserved" header. Bun's missing breed shows as
        // "Unknown", and Bun gets no badge because he was added at the epoch.
        TestApi(mapOf(
            "/v1/animal?shelter=edch&states=available" to list(animal("Bun", type = "rabbit", breed = null)),
            "/v1/animal?shelter=edch&states=reserved" to list()))
        val activity = start("shelter", "edch")

        assertEquals(listOf("Available", "Bun|Unknown|Small|Female|Northfield Pet Refuge"), rows(activity))
        assertEquals("Shelter Animals", activity.findViewById<Toolbar>(R.id.main_toolbar).title)
    }

    @Test
    fun tappingACardOpensItsImage() {
        TestApi(mapOf("/v1/animal?species=cat&states=available" to list(animal("Tom", type = "cat")),
            "/v1/animal?species=cat&states=reserved" to list()))
        val activity = start("species", "cat")
        rows(activity)
        // Child 0 is the "Available" header, so child 1 is Tom's card.
        activity.findViewById<RecyclerView>(R.id.animal_list_recyclerview).getChildAt(1).performClick()

        val next = shadowOf(activity).nextStartedActivity
        // The viewer gets the preview_image_url that TestApi.animal writes for the name "Tom".
        assertEquals(ImageViewerActivity.Spec("http://127.0.0.1:1/Tom.png"), ImageViewerActivity.Spec.fromIntent(next))
    }

    @Test
    fun badgeFollowsAdoptionStateThenRecency() {
        val now = Date().time
        TestApi(mapOf("/v1/animal?species=dog&states=available" to list(
                animal("a", state = "rehomed", added = Date()), animal("b", state = "unavailable"),
                animal("c", state = "reserved"), animal("d", added = Date(now - 8 * DAY + 3_600_000)),
                animal("e", added = Date(now - 8 * DAY - 60_000))),
            "/v1/animal?species=dog&states=reserved" to list()))
        // This drives the presenter without an activity. blockingFirst waits for the first list,
        // and [0] is its available section.
        val presenter = AnimalListPresenter(AnimalListBySpeciesSpec("dog"))
        presenter.inputs.viewCreated.onNext(Unit)

        assertEquals(listOf(Badge("Rehomed", BadgeType.POSITIVE), Badge("Unavailable", BadgeType.NEGATIVE),
            Badge("Reserved", BadgeType.NEGATIVE), Badge("New", BadgeType.CALLOUT), null),
            presenter.outputs.viewModels.blockingFirst()[0].animals.map { it.badge })
    }
}
