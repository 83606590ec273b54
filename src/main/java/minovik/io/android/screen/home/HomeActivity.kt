/*
 * Sets up the home screen. onCreate inflates the layout, binds the views, and subscribes to a
 * throttled click stream for each card and for the about button. Species cards open
 * AnimalListActivity with a "species" extra. Shelter cards build their intent through
 * ShelterActivity.Spec. The about button opens a web page. Every subscription goes into
 * disposeBag, and onDestroy clears it.
 */
package minovik.io.android.screen.home

import minovik.io.android.R
import minovik.io.android.screen.animallist.AnimalListActivity
import minovik.io.android.screen.shelter.ShelterActivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.concurrent.TimeUnit

import org.slf4j.LoggerFactory

class HomeActivity : AppCompatActivity() {

    private val logger = LoggerFactory.getLogger(this::class.java)

    /**
     * Collects every click subscription so that one clear call in onDestroy ends them all.
     */
    private val disposeBag = CompositeDisposable()

    /**
     * These lateinit views are assigned only in onCreate, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarImage: ImageView
    private lateinit var browseDogsCard: CardView
    private lateinit var browseCatsCard: CardView
    private lateinit var browseRabbitsCard: CardView
    private lateinit var browseEDCHCard: CardView
    private lateinit var browseBelovedRabbitsCard: CardView
    private lateinit var aboutUsButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the findViewById lookups below can only find views
        // once it is inflated.
        setContentView(R.layout.activity_home)
        this.toolbar = findViewById(R.id.main_toolbar)
        this.toolbarImage = findViewById(R.id.toolbar_image)
        this.browseDogsCard = findViewById(R.id.home_browse_dogs_card)
        this.browseCatsCard = findViewById(R.id.home_browse_cats_card)
        this.browseRabbitsCard = findViewById(R.id.home_browse_rabbits_card)
        this.browseEDCHCard = findViewById(R.id.home_browse_edch_card)
        this.browseBelovedRabbitsCard = findViewById(R.id.home_browse_beloved_rabbits_card)
        this.aboutUsButton = findViewById(R.id.home_about_us_button)

        // throttleFirst passes the first click and drops any further clicks within one second.
        // Taps at 0 ms and 400 ms therefore start only one activity, while a tap at 1200 ms starts
        // another.
        disposeBag += this.browseDogsCard.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    this.logger.info("browse dogs tapped")
                    val intent = Intent(this, AnimalListActivity::class.java)
                    // The species value is passed in lower case, as "dog", "rabbit" or "cat".
                    intent.putExtra("species", "dog")
                    startActivity(intent)
                }

        disposeBag += this.browseRabbitsCard.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    this.logger.info("browse rabbits tapped")
                    val intent = Intent(this, AnimalListActivity::class.java)
                    intent.putExtra("species", "rabbit")
                    startActivity(intent)
                }

        disposeBag += this.browseCatsCard.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    this.logger.info("browse cats tapped")
                    val intent = Intent(this, AnimalListActivity::class.java)
                    intent.putExtra("species", "cat")
                    startActivity(intent)
                }

        disposeBag += this.browseEDCHCard.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    this.logger.info("browse EDCH tapped")
                    // The shelter screen gets a key and a display name, and Spec.toIntent builds
                    // the intent from them.
                    val intent = ShelterActivity.Spec("edch", "Northfield Pet Refuge").toIntent(this)
                    startActivity(intent)
                }

        disposeBag += this.browseBelovedRabbitsCard.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    this.logger.info("browse Hopping Haven tapped")
                    val intent = ShelterActivity.Spec("belovedrabbits", "Hopping Haven").toIntent(this)
                    startActivity(intent)
                }

        disposeBag += this.aboutUsButton.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    this.logger.info("about us tapped")
                    // ACTION_VIEW with an https URI leaves it to the system to choose the app that
                    // opens the link.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://www.shelter-portal.example/about")
                    startActivity(intent)
                }

        // Clearing the title keeps toolbar text from overlapping the image, which is made visible
        // on the next line.
        this.toolbar.title = null
        this.toolbarImage.visibility = View.VISIBLE

    }

    override fun onDestroy() {
        // Clearing before super.onDestroy disposes all the click subscriptions, so their lambdas,
        // which capture this activity, stop receiving events.
        disposeBag.clear()
        super.onDestroy()
    }
}
