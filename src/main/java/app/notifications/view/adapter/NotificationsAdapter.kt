/*
 * Binds each Notification to an item_notification row: date, title, body with links, and an
 * optional picture loaded with Glide. Every row uses one view holder type, whose child views are
 * found through FormatUtils.bindView delegates, and a tap on a row forwards its bound notification
 * to clickListener.
 */
package app.notifications.view.adapter

import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.fragment.FormatUtils
import app.ui.adapter.BaseItemAdapter
import app.ui.adapter.ItemAdapter
import by.st.dp.beans.notifications.Notification
import by.st.drivepay.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

class NotificationsAdapter(context: Context, val clickListener: (Notification) -> Unit) : BaseItemAdapter<Notification>(context) {

    private val requestOptions = RequestOptions().apply { skipMemoryCache(true) }

    override fun createViewHolder(view: View): ItemAdapter<Notification>.ItemViewHolder {
        return NotificationViewHolder(view)
    }

    override fun getLayoutType(viewType: Int): Int {
        return R.layout.item_notification
    }

    inner class NotificationViewHolder(itemView: View) : BaseItemAdapter<Notification>.InflatedViewHolder(itemView) {
        val picture: ImageView by FormatUtils.bindView(itemView, R.id.picture)
        private val pictureDivider: View by FormatUtils.bindView(itemView, R.id.pictureDivider)
        private val time: TextView     by FormatUtils.bindView(itemView, R.id.time)
        private val title: TextView    by FormatUtils.bindView(itemView, R.id.title)
        private val body: TextView     by FormatUtils.bindView(itemView, R.id.body)

        override fun bindItem(notification: Notification, position: Int) {

            // Set on every bind because holders are recycled, so the listener captures the
            // notification now shown.
            itemView.setOnClickListener { clickListener(notification) }

            // Both branches set visibility, so a recycled row that showed a picture hides it again
            // for an item without imageUrl.
            if (notification.imageUrl != null) {
                picture.visibility = View.VISIBLE
                pictureDivider.visibility = View.VISIBLE
                // Fades the loaded image in over 300 ms.
                Glide.with(context).load(notification.imageUrl).apply(requestOptions)
                        .transition(DrawableTransitionOptions().crossFade(300)).into(picture)
            } else {
                picture.visibility = View.GONE
                pictureDivider.visibility = View.GONE
            }

            time.text = FormatUtils.formatDate(context, notification.timeInMs)
            title.text = notification.title
            body.text = notification.body

            // Must follow the body assignment: Linkify scans the text now in the view and turns
            // email addresses and web URLs into clickable links.
            Linkify.addLinks(body, Linkify.EMAIL_ADDRESSES or Linkify.WEB_URLS)
        }
    }
}
