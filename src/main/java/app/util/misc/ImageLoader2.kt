package app.util.misc

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads a picture by URL into an ImageView with Glide: as it is, with a placeholder, or with
 * rounded corners (one radius for all corners, or one each: top-left, top-right, bottom-right,
 * bottom-left).
 */
object ImageLoader2 {
    @JvmStatic
    @JvmOverloads
    fun loadImage(url: String?, imageView: ImageView, placeHolder: Int = 0) {
        Glide.with(imageView).load(url).placeholder(placeHolder).error(placeHolder).into(imageView)
    }

    @JvmStatic
    fun loadRounded(url: String?, imageView: ImageView, vararg radii: Int) {
        val corners = if (radii.size == 4) {
            GranularRoundedCorners(radii[0].toFloat(), radii[1].toFloat(), radii[2].toFloat(), radii[3].toFloat())
        } else {
            RoundedCorners(radii[0])
        }
        Glide.with(imageView).load(url).transform(corners).into(imageView)
    }
}
