/*
 * Shows one image from a URL in a zoomable PhotoView, with a loading indicator while it downloads.
 * Callers build a Spec and turn it into an Intent with toIntent, and onCreate reads it back with
 * fromIntent. Both methods must use the same "imageUrl" extra key. Once the spec is read, the
 * indicator is started and Picasso loads the URL into the view. Picasso's callback hides the
 * indicator whether the load succeeds or fails.
 */
package minovik.io.android.screen.imageviewer

import minovik.io.android.R
import minovik.io.android.screen.loading.PawprintLoadingIndicator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ImageViewerActivity: AppCompatActivity() {

    /**
     * Launch spec for this activity.
     */
    data class Spec(
        val imageUrl: String
    ) {
        /**
         * Turns this spec to an intent.
         */
        fun toIntent(context: Context): Intent {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra("imageUrl", imageUrl)
            return intent
        }

        companion object {
            /**
             * Gets the spec embedded within this intent, or null, if no valid spec can be extracted.
             */
            fun fromIntent(intent: Intent): Spec? {
                // A missing extra yields null rather than a Spec with an empty URL.
                val url = intent.getStringExtra("imageUrl") ?: return null
                return Spec(imageUrl = url)
            }
        }
    }

    /**
     * Called when the activity is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_viewer)

        // Without a spec, the activity keeps the bare layout: no load is started and the indicator
        // is left in whatever state the layout's attributes gave it.
        val spec = Spec.fromIntent(intent) ?: return

        this.findViewById<PawprintLoadingIndicator>(R.id.image_viewer_progressbar).setLoading(true)
        Picasso.get()
            .load(spec.imageUrl)
            .placeholder(R.color.transparent)
            .into(this.findViewById<PhotoView>(R.id.image_viewer_photoview), object: Callback {
                override fun onSuccess() {
                    this@ImageViewerActivity.findViewById<PawprintLoadingIndicator>(R.id.image_viewer_progressbar).setLoading(false)
                }

                // Failure also hides the indicator so it does not loop forever, and the view keeps
                // the transparent placeholder.
                override fun onError(e: Exception?) {
                    this@ImageViewerActivity.findViewById<PawprintLoadingIndicator>(R.id.image_viewer_progressbar).setLoading(false)
                }
            })
    }
}
