/*
 * Shows one shelter's details on a screen driven by a ShelterPresenter. The launching Intent
 * carries an id and a name hint, which are parsed into a Spec used to build the presenter.
 * onCreate feeds button taps into the presenter's inputs. It also subscribes to the presenter's
 * outputs on the main thread to set the title, reveal content, render HTML, place a map marker and
 * launch dial or browser intents. bind runs before viewCreated is signalled, so the output
 * subscribers already exist, and they are all disposed in onDestroy.
 */
package minovik.io.android.screen.shelter

import minovik.io.android.Endpoints
import minovik.io.android.R
import minovik.io.android.api.ApiPointLocation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import kotlinx.android.synthetic.main.activity_shelter.*

import org.slf4j.LoggerFactory

class ShelterActivity : AppCompatActivity() {
    data class Spec(
        val id: String,
        val nameHint: String
    ) {
        companion object {
            /**
             * Returns null if either extra is missing, so callers should build the Intent with
             * toIntent, which writes both keys read here.
             */
            fun fromIntent(intent: Intent): Spec? {
                val id = intent.getStringExtra("id") ?: return null
                val nameHint = intent.getStringExtra("nameHint") ?: return null
                return Spec(
                    id = id,
                    nameHint = nameHint
                )
            }
        }
        fun toIntent(context: Context): Intent {
            return Intent(context, ShelterActivity::class.java).apply {
                putExtra("id", id)
                putExtra("nameHint", nameHint)
            }
        }
        fun makeUrl(): String {
            // For example, id "42" gives Endpoints.api followed by "/v1/shelter/42"; the id is
            // inserted as is.
            return "${Endpoints.api}/v1/shelter/$id"
        }
    }
    lateinit var presenter: ShelterPresenter
    private val disposeBag = CompositeDisposable()

    private val logger = LoggerFactory.getLogger(this::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shelter)
        // Starting this activity without both extras crashes it here.
        val spec = Spec.fromIntent(intent) ?: throw RuntimeException("failed to parse spec")
        presenter = ShelterPresenter(spec)
        bind()
        style()

        setSupportActionBar(main_toolbar)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // Sent last, after the subscriptions in bind and the toolbar setup are in place.
        presenter.inputs.viewCreated.onNext(Unit)
    }

    private fun bind() {
        // Taps are forwarded straight into the presenter's input observers.
        shelter_call_button.clicks().subscribe(presenter.inputs.callTapped)
        shelter_open_website_button.clicks().subscribe(presenter.inputs.openWebsiteTapped)

        disposeBag += presenter.outputs.title.observeOn(AndroidSchedulers.mainThread()).subscribe { str: String ->
            main_toolbar.title = str
        }

        disposeBag += presenter.outputs.showCall.observeOn(AndroidSchedulers.mainThread()).subscribe { show: Boolean ->
            shelter_call_button.visibility = if (show) View.VISIBLE else View.GONE
        }

        // Reverses the hiding done in style and stops the progress indicator once data is in.
        disposeBag += presenter.outputs.loaded.observeOn(AndroidSchedulers.mainThread()).subscribe {
            shelter_content_view.visibility = View.VISIBLE
            shelter_map_view_container.visibility = View.VISIBLE
            shelter_progressbar.setLoading(false)
        }

        disposeBag += presenter.outputs.descriptionHtml.observeOn(AndroidSchedulers.mainThread()).subscribe { html: String ->
            shelter_description_textview.movementMethod = LinkMovementMethod.getInstance()
            // LinkMovementMethod, set just above, makes links inside the rendered HTML tappable.
            shelter_description_textview.text = Html.fromHtml(html)
        }

        disposeBag += presenter.outputs.openingTimesHtml.observeOn(AndroidSchedulers.mainThread()).subscribe { html: String ->
            shelter_opening_times_textview.movementMethod = LinkMovementMethod.getInstance()
            shelter_opening_times_textview.text = Html.fromHtml(html)
        }

        disposeBag += presenter.outputs.location.observeOn(AndroidSchedulers.mainThread()).subscribe { location: ApiPointLocation ->
            val mapView = supportFragmentManager.findFragmentById(R.id.shelter_map_view) as SupportMapFragment
            mapView.getMapAsync { googleMap: GoogleMap ->
                val center = LatLng(location.latitude, location.longitude)
                // Centres on the shelter at zoom 12; each location emission adds another marker
                // without removing earlier ones.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 12f))
                googleMap.addMarker(MarkerOptions().position(center))
            }
        }

        disposeBag += presenter.outputs.showCallPrompt.observeOn(AndroidSchedulers.mainThread()).subscribe { uri: Uri ->
            val newIntent = Intent(Intent.ACTION_DIAL)
            newIntent.data = uri
            startActivity(newIntent)
        }

        disposeBag += presenter.outputs.openWebsite.observeOn(AndroidSchedulers.mainThread()).subscribe { uri: Uri ->
            val newIntent = Intent(Intent.ACTION_VIEW)
            newIntent.data = uri
            startActivity(newIntent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow closes this screen; the item is still passed on to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Disposes all output subscriptions before the view is torn down; clear leaves the
        // container reusable.
        disposeBag.clear()
        super.onDestroy()
    }

    // Content and map stay hidden until the presenter reports the shelter as loaded.
    private fun style() {
        shelter_map_view_container.visibility = View.GONE
        shelter_content_view.visibility = View.GONE
    }

}
