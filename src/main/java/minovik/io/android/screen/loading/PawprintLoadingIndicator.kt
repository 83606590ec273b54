/*
 * Wraps a looping Lottie pawprint animation in a FrameLayout that serves as a loading indicator.
 * The sole constructor needs an AttributeSet. It inflates the layout, sets infinite repeat and the
 * animation resource, then applies the isLoading and indicatorStyle attributes through setStyle
 * and setLoading. setLoading shows or hides the view and pauses or restarts playback. setStyle
 * recolours every "Fill 1" layer through a Lottie value callback.
 */
package minovik.io.android.screen.loading

import minovik.io.android.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import org.slf4j.LoggerFactory

class PawprintLoadingIndicator: FrameLayout {
    private val logger = LoggerFactory.getLogger(javaClass);


    enum class Style {
        LIGHT,
        DARK;
        companion object {
            /**
             * Maps the XML attribute integer to a style: 0 is LIGHT and 1 is DARK. Any other value
             * throws, so the constructor fails and inflation of this view fails with it.
             */
            fun fromInt(v: Int): Style {
                return when (v) {
                    0 -> LIGHT
                    1 -> DARK
                    else -> throw RuntimeException("bad style specified: $v")
                }
            }
        }
    }

    private val animation: LottieAnimationView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.loading_pawprint, this)
        // This must be assigned before setStyle and setLoading run below, since both use
        // animation.
        animation = this.findViewById(R.id.pawprint_loading_animation)
        animation.repeatCount = LottieDrawable.INFINITE;
        animation.setAnimation(R.raw.pawprint_flat)

        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PawprintLoadingIndicator,
            0, 0
        )
        // The finally block recycles the TypedArray even when Style.fromInt throws on a bad value.
        try {
            val isLoading = a.getBoolean(R.styleable.PawprintLoadingIndicator_isLoading, false)
            // When the attribute is absent the default is 0, giving LIGHT.
            val style = Style.fromInt(a.getInt(R.styleable.PawprintLoadingIndicator_indicatorStyle, 0))
            setStyle(style)
            setLoading(isLoading)
        } finally {
            a.recycle()
        }
    }

    fun setLoading(isLoading: Boolean) {
        // Hiding only pauses playback, which clears isAnimating so that a later show takes the
        // restart branch.
        if (!isLoading) {
            visibility = GONE
            animation.pauseAnimation()
        } else if (!animation.isAnimating) {
            animation.progress = 0f
            visibility = VISIBLE
            animation.playAnimation()
        }
        invalidate()
        requestLayout()
    }

    fun setStyle(style: Style) {
        when (style) {
            Style.LIGHT -> {
                // The "**" wildcard matches "Fill 1" at any depth, and the callback returns the
                // colour on every frame.
                animation.addValueCallback(
                    KeyPath("**", "Fill 1"),
                    LottieProperty.COLOR,
                    object : SimpleLottieValueCallback<Int?> {
                        override fun getValue(frameInfo: LottieFrameInfo<Int?>): Int {
                            return resources.getColor(R.color.white)
                        }
                    }
                )
            }
            Style.DARK -> animation.addValueCallback(
                KeyPath("**", "Fill 1"),
                LottieProperty.COLOR,
                object : SimpleLottieValueCallback<Int?> {
                    override fun getValue(frameInfo: LottieFrameInfo<Int?>): Int {
                        return resources.getColor(R.color.dark_black)
                    }
                }
            )
        }

        invalidate()
        requestLayout()
    }


}
