/*
 * Drives the app through a scripted run. start launches an activity from an intent and then
 * settles. show prints the screen's visible texts and draws its decor view to a PNG. Each tap
 * finds its target either by resource id name or by adapter position in the first RecyclerView
 * found depth-first. After a tap, the next started intent decides what happens: an intent with a
 * component becomes the new screen, while an implicit one is only printed.
 */
package minovik.io.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app on Robolectric, the phone's stand-in (README): the manifest's launcher activity,
 * then the taps in -Dtaps (view id names, or a list position), following each screen they open.
 * Prints each screen's visible text and saves its screenshot as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        var activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        show(activity, 0)
        // For example, -Dtaps=foo,3 taps the view with id foo, then list position 3. When the
        // property is unset, "" splits to [""], which the filter drops.
        System.getProperty("taps", "").split(',').filter { it.isNotBlank() }.forEachIndexed { i, tap ->
            val position = tap.toIntOrNull()
            val view = if (position == null) activity.findViewById<View>(app.resources.getIdentifier(tap, "id", app.packageName))
                else findList(activity.window.decorView)!!.let { list ->
                    list.scrollToPosition(position)
                    settle()
                    list.findViewHolderForAdapterPosition(position)!!.itemView
                }
            view.performClick()
            settle()
            // If a tap started nothing, the loop moves on to the next tap on the same screen.
            val next = shadowOf(activity).nextStartedActivity ?: return@forEachIndexed
            // Screens are numbered by tap index plus one, so with taps a,b where only b opens a
            // screen, the files are screen-0 and screen-2.
            if (next.component == null) println("== started ${next.action} ${next.data}") else show(start(next).also { activity = it }, i + 1)
        }
    }

    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also { settle() }

    /** Lets the main looper and its clock run until fetches and image loads have come back (bounded). */
    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100) }

    /**
     * Depth-first, children in order, first match wins.
     */
    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }

    private fun texts(view: View): List<String> = when {
        // isShown is false when the view or any of its ancestors is hidden, so texts on hidden
        // branches are left out.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity, n: Int) {
        val root = activity.window.decorView
        println("== screen $n: ${activity.javaClass.simpleName}\n" + texts(root).joinToString("\n"))
        // This relies on the decor view having been laid out with a non-zero width and height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. PNG is lossless, so the quality value of
        // 100 has no effect.
        File("target/screen-$n.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
