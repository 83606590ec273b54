/*
 * Shows a sectioned list of animals, chosen either by species or by shelter. onCreate builds a
 * spec from the intent, hands it to an AnimalListPresenter, and wires the presenter's outputs to
 * the RecyclerView adapter and to the image viewer. Card taps flow back into the presenter as
 * animalTapped, and the presenter answers through showAnimal, which starts ImageViewerActivity.
 * Both subscriptions are held in disposeBag and cleared in onDestroy. viewCreated is sent last,
 * once everything is wired.
 */
package minovik.io.android.screen.animallist

import minovik.io.android.R
import minovik.io.android.screen.animallist.spec.AnimalListByShelterSpec
import minovik.io.android.screen.animallist.spec.AnimalListBySpeciesSpec
import minovik.io.android.screen.imageviewer.ImageViewerActivity
import minovik.io.android.screen.loading.PawprintLoadingIndicator

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/**
 * Lists the animals of one species (extra "species") or of one shelter (extra "shelter").
 */
class AnimalListActivity : AppCompatActivity() {

    companion object {
        /**
         * Binds one animal card. Views are looked up again on every bind, and the click listener
         * is replaced so that it always refers to the current item.
         */
        class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(item: AnimalListViewModel, onTapped: (AnimalListViewModel) -> Unit) {
                itemView.findViewById<TextView>(R.id.animal_card_name).text = item.name
                itemView.findViewById<TextView>(R.id.animal_card_breed).text = item.breed
                itemView.findViewById<TextView>(R.id.animal_card_size).text = item.size
                itemView.findViewById<TextView>(R.id.animal_card_sex).text = item.sex
                itemView.findViewById<TextView>(R.id.animal_card_shelter).text = item.shelter
                Picasso.get().load(item.imageUrl).into(itemView.findViewById<ImageView>(R.id.animal_card_image))

                val badgeView = itemView.findViewById<TextView>(R.id.animal_card_badge)
                // Visibility is set on every bind because a recycled row may still show the badge
                // of the card it held before.
                badgeView.visibility = if (item.badge == null) View.GONE else View.VISIBLE
                item.badge?.let {
                    badgeView.text = it.text
                    // The when covers each of the three BadgeType values, so adding a type means
                    // adding a colour here.
                    badgeView.setBackgroundResource(when (it.type) {
                        BadgeType.CALLOUT -> R.color.badge_callout
                        BadgeType.POSITIVE -> R.color.badge_positive
                        BadgeType.NEGATIVE -> R.color.badge_negative
                    })
                }
                itemView.setOnClickListener { onTapped(item) }
            }
        }

        class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(item: AnimalListSectionModel) {
                itemView.findViewById<TextView>(R.id.animal_list_section_title).text = item.title
            }
        }
    }

    /**
     * Holds the subscriptions that would otherwise keep delivering to this activity's views after
     * it is gone.
     */
    private val disposeBag = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animal_list)
        // If both extras are given, species wins. If neither is given, the activity crashes before
        // any view is bound.
        val spec = intent.getStringExtra("species")?.let { AnimalListBySpeciesSpec(it) }
            ?: intent.getStringExtra("shelter")?.let { AnimalListByShelterSpec(it) }
            ?: throw RuntimeException("failed to parse spec")
        findViewById<Toolbar>(R.id.main_toolbar).title = spec.makeTitle()

        val presenter = AnimalListPresenter(spec)
        // The adapter only forwards taps; what a tap does is decided by the presenter's
        // showAnimal.
        val adapter = AnimalListAdapter { presenter.inputs.animalTapped.onNext(it) }
        val recyclerView = findViewById<RecyclerView>(R.id.animal_list_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Results are moved to the main thread before the adapter or the views are touched. Every
        // emission rebinds the whole list, and the first one also stops the pawprint loading
        // indicator.
        disposeBag += presenter.outputs.viewModels.observeOn(AndroidSchedulers.mainThread()).subscribe {
            adapter.bind(it)
            findViewById<PawprintLoadingIndicator>(R.id.animal_list_progressbar).setLoading(false)
        }

        disposeBag += presenter.outputs.showAnimal.subscribe {
            // The viewer receives only the tapped item's imageUrl.
            startActivity(ImageViewerActivity.Spec(it.imageUrl).toIntent(this))
        }

        // This is sent only after both subscriptions exist, so the presenter's first results find
        // their subscribers in place.
        presenter.inputs.viewCreated.onNext(Unit)
    }

    override fun onDestroy() {
        // clear disposes the subscriptions but keeps the bag usable.
        disposeBag.clear()
        super.onDestroy()
    }
}
