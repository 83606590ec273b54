/*
 * Robolectric tests for the image viewer screen and the pawprint loading indicator. The viewer
 * tests start the activity against a TestApi with delayMillis of 300. They check that the progress
 * view is visible while a load is pending, gone once it succeeds or fails, and hidden with no
 * image when no URL is given. The indicator tests build it from an attribute set, using one lazily
 * created activity as context. They sample the Lottie drawable's centre pixel to check colours,
 * then check playing, pausing and the rejection of an unknown style.
 */
package minovik.io.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.squareup.picasso.PicassoProvider
import minovik.io.android.TestApi.Companion.waitFor
import minovik.io.android.screen.imageviewer.ImageViewerActivity
import minovik.io.android.screen.loading.PawprintLoadingIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    /**
     * Runs the activity through setup, so onCreate, onStart and onResume have all run; a null url
     * sends a bare intent carrying no Spec.
     */
    private fun viewer(url: String?): ImageViewerActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = url?.let { ImageViewerActivity.Spec(it).toIntent(app) }
            ?: android.content.Intent(app, ImageViewerActivity::class.java)
        return Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
    }

    private fun Activity.indicator() = findViewById<View>(R.id.image_viewer_progressbar).visibility

    private fun Activity.image() = findViewById<ImageView>(R.id.image_viewer_photoview).drawable

    @Test
    fun imageViewerLoadsTheImageAndHidesTheIndicatorOnSuccessAndError() {
        // Picasso gets its context from this provider, and Robolectric does not start providers by
        // itself.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // The delay keeps each load pending long enough for the first assertion to see the
        // indicator still visible.
        val api = TestApi(mapOf("/a.png" to TestApi.PNG), delayMillis = 300)

        val loaded = viewer("${api.url}/a.png")
        assertEquals(View.VISIBLE, loaded.indicator())
        waitFor { loaded.indicator() == View.GONE }
        assertNotNull(loaded.image())

        // missing.png is not in the map, so this load fails, yet the indicator must still hide.
        val failed = viewer("${api.url}/missing.png")
        assertEquals(View.VISIBLE, failed.indicator())
        waitFor { failed.indicator() == View.GONE }

        val empty = viewer(null)
        assertEquals(View.GONE, empty.indicator())
        assertNull(empty.image())
    }

    private fun LottieAnimationView.centreColour(): Int {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // The drawable has no bounds until it is laid out, so they are set to match the bitmap;
        // pixel 50,50 is then its middle.
        drawable.setBounds(0, 0, 100, 100)
        drawable.draw(Canvas(bitmap))
        return bitmap.getPixel(50, 50)
    }

    /**
     * Shared as the context for every indicator a test builds.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun indicator(style: String) = PawprintLoadingIndicator(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.isLoading, "true").addAttribute(R.attr.indicatorStyle, style).build())

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun indicatorStyleRecoloursEveryFill() {
        val indicator = indicator("1")
        val animation = indicator.findViewById<LottieAnimationView>(R.id.pawprint_loading_animation)
        // The composition loads asynchronously, so colours are only meaningful once it is set.
        waitFor { animation.composition != null }

        // indicatorStyle value 1 is expected to draw dark_black, and setStyle(LIGHT) must repaint
        // the same pixel white.
        assertEquals(activity.getColor(R.color.dark_black), animation.centreColour())
        indicator.setStyle(PawprintLoadingIndicator.Style.LIGHT)
        assertEquals(activity.getColor(R.color.white), animation.centreColour())
    }

    @Test
    fun indicatorFromXmlPlaysPausesAndRejectsUnknownStyles() {
        val indicator = indicator("1")
        val animation = indicator.findViewById<LottieAnimationView>(R.id.pawprint_loading_animation)
        activity.setContentView(indicator)
        assertEquals(View.VISIBLE, indicator.visibility)
        // Robolectric leaves the window GONE, so Lottie holds the play until its drawable shows.
        waitFor { animation.composition != null }
        animation.drawable.setVisible(true, false)
        assertTrue(animation.isAnimating)
        indicator.setLoading(false)
        assertEquals(View.GONE, indicator.visibility)
        assertFalse(animation.isAnimating)
        // An unrecognised indicatorStyle value makes construction throw.
        assertThrows(RuntimeException::class.java) { indicator("2") }
    }
}
