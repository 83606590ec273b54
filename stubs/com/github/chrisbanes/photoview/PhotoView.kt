/*
 * Stand-in for PhotoView, the zoomable ImageView, which no registry here serves. It is only what
 * the app uses of it: inflated from a layout and loaded by Picasso like an ImageView; no zoom.
 */
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class PhotoView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
