/*
 * Stand-in for the views that kotlin-android-extensions would synthesise from layout
 * activity_shelter: that compiler plugin runs only in a Gradle build. Each property is the
 * view of that id, looked up in the activity.
 */
package kotlinx.android.synthetic.main.activity_shelter

import minovik.io.android.R
import minovik.io.android.screen.loading.PawprintLoadingIndicator

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

val Activity.main_toolbar: Toolbar get() = findViewById(R.id.main_toolbar)
val Activity.shelter_call_button: Button get() = findViewById(R.id.shelter_call_button)
val Activity.shelter_open_website_button: Button get() = findViewById(R.id.shelter_open_website_button)
val Activity.shelter_content_view: View get() = findViewById(R.id.shelter_content_view)
val Activity.shelter_map_view_container: View get() = findViewById(R.id.shelter_map_view_container)
val Activity.shelter_progressbar: PawprintLoadingIndicator get() = findViewById(R.id.shelter_progressbar)
val Activity.shelter_description_textview: TextView get() = findViewById(R.id.shelter_description_textview)
val Activity.shelter_opening_times_textview: TextView get() = findViewById(R.id.shelter_opening_times_textview)
