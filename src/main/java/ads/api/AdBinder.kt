/*
 * Binds slideshow ads into a list item's icon view and keeps the AdView state in step. When the
 * slideshow calls show, the ad image is decoded from base64 and loaded with Glide, and a click
 * handler is attached that logs a click and opens the ad URL. A view action is then logged. When
 * the slideshow calls hide, the item collapses and resumed and loadStarted are cleared on the
 * AdView.
 */
package ads.api

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View

import androidx.core.content.ContextCompat

import ad.model.Advertising
import app.ui.binding.ItemViewHolder
import ads.image.ImageTarget
import ads.slideshow.SlideshowListener
import ads.core.tracking.action.model.ActionType
import by.st.ads.api.AdView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

import kotlinx.coroutines.launch

/**
 * Used to bind and unbind slideshow view
 */
class AdBinder(val holder: ItemViewHolder,
               val adView: AdView) : SlideshowListener {
    override fun onIndexChanged(index: Int) {}

    override fun hide() {
        holder.itemView.visibility = View.GONE
        adView.resumed = false
        adView.loadStarted = false
    }

    override fun show(ad: Advertising, firstShow: Boolean) {
        // showProposals runs only on a first show, and only while proposalsShown is false.
        if (firstShow && !adView.proposalsShown) {
            adView.showProposals()
        }

        val bytes = Base64.decode(ad.content.base64Content, Base64.DEFAULT)
        val imageView = holder.iconView
        val context = imageView.context

        val builder: RequestBuilder<Drawable> = Glide.with(context)
                .load(bytes)

        // The same bytes are also decoded at once into a bitmap placeholder, so the image is
        // visible while Glide loads.
        builder
                .placeholder(BitmapDrawable(context.resources, BitmapFactory.decodeByteArray(bytes, 0, bytes.size)))
                .into(ImageTarget(imageView, 1))

        // Setting a new listener replaces the one from the previous show, so a click always acts
        // on the most recently shown ad.
        imageView.setOnClickListener {
            adView.listener?.onClosed()
            adView.scope.launch {
                adView.loggerHolder.sendAction(ad.id, ActionType.CLICK)
            }
            val webpage = Uri.parse(ad.url)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            try {
                ContextCompat.startActivity(context, intent, null)
            } catch (e: ActivityNotFoundException) {
                // No installed app can open this URL.
            }
        }
        holder.itemView.visibility = View.VISIBLE
        adView.resumed = true
        adView.scope.launch {
            adView.loggerHolder.sendAction(ad.id, ActionType.VIEW)
        }
    }
}
