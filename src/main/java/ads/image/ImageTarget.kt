package ads.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget

/**
 * Glide target for an ad image: puts the drawable into [view]; an animated (GIF) ad plays
 * [loopCount] times and then stays on its last frame.
 */
class ImageTarget(view: ImageView, private val loopCount: Int) : DrawableImageViewTarget(view) {

    override fun setResource(resource: Drawable?) {
        if (resource is GifDrawable) {
            resource.setLoopCount(loopCount)
        }
        super.setResource(resource)
    }
}
