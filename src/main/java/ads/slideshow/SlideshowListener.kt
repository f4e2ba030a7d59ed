package ads.slideshow

import ad.model.Advertising

/** Told by the slideshow what to show. */
interface SlideshowListener {
    /** The slide at [index] of the slideshow's items is now the current one. */
    fun onIndexChanged(index: Int)

    /** Nothing is left to show. */
    fun hide()

    /** Show [ad]; [firstShow] is true the first time this ad is shown. */
    fun show(ad: Advertising, firstShow: Boolean)
}
