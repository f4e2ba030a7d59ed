/*
 * Shows the about screen: the app version, sharing, VK and Telegram support links, a support email
 * link, and the terms and privacy pages. onFragmentCreate finds its views through v(), which
 * caches them by id until the view is destroyed. It gives each clickable row a ClickHandler whose
 * integer index picks the action. The email link comes from an HTML string resource, and its first
 * underlined span becomes a clickable span that runs a CallbackAction to compose a diagnostic
 * support email.
 */
package app.about

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import app.base.fragment.BaseFragment
import app.base.fragment.formatDateOf
import app.base.fragment.replaceSpan
import app.browser.BrowserFragment
import app.home.menu.item.DrawerItemType
import app.ui.span.LinkSpanListener
import by.st.dp.DpApplication
import by.st.dp.activities.home.HomeActivity
import by.st.drivepay.R

class AboutFragment : BaseFragment() {

    companion object {

        @JvmField val TAG = AboutFragment::class.java.canonicalName!!
    }

    /**
     * Views found so far, keyed by id; created lazily by v() and emptied when the view goes away,
     * so views from a destroyed hierarchy are never returned.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_about
    }

    /**
     * Reading this property has a side effect: it navigates back to the root screen, then reports
     * the fragment as not ready.
     */
    override val isReady: Boolean get() {
        activityHelper.backToRoot()
        return false
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        v<TextView>(R.id.vAppVersion).text = "1.5.6"
        // Each index selects one branch of ClickHandler's when: 0 share, 1 VK, 2 Telegram, 3
        // terms, 4 privacy.
        v<View>(R.id.vShareApp).setOnClickListener(ClickHandler(0, this))
        v<View>(R.id.vVkSupport).setOnClickListener(ClickHandler(1, this))
        v<View>(R.id.vTelegramSupport).setOnClickListener(ClickHandler(2, this))
        v<View>(R.id.vEmailLink).also {
            // Runs only when the underlined part of the email text is tapped; recipient, subject
            // and MIME type come from string resources.
            val sendMailAction = CallbackAction {
                    val fragment = this@AboutFragment
                    val intent = Intent(Intent.ACTION_SEND)
                intent.type = fragment.getString(R.string.enter_info_mail_type)
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(fragment.getString(R.string.enter_info_mail_to)))
                intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.enter_info_mail_subject))
                val context = fragment.context

                // The body has one line per item: user header, a date-time label with the
                // formatted current time, device model and Android release; app version and
                // session are added below.
                var text = (context?.getString(R.string.info_mail_text_userheader)) + '\n'
                text += (context?.getString(R.string.info_mail_text_datatime)) + fragment.formatDateOf(System.currentTimeMillis()) + '\n'
                text += (context?.getString(R.string.enter_info_mail_data_device, Build.MODEL)) + '\n'
                text += (context?.getString(R.string.enter_info_mail_data_android, Build.VERSION.RELEASE)) + '\n'

                var packageInfo: PackageInfo? = null
                var session: String? = null
                // session is read inside the same try, so if getPackageInfo throws it stays null;
                // packageInfo is then null too, and neither extra line is added.
                try {
                    packageInfo = context?.packageManager?.getPackageInfo(context.packageName, 0)
                    session = DpApplication.instance.session
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                if (packageInfo != null) {
                    text += (context?.getString(R.string.enter_info_mail_data_app, packageInfo.versionName)) + '\n'
                    // The last part is the session label, the stored email, a line break and the
                    // session value.
                    text += (context?.getString(R.string.info_mail_session)) + DpApplication.instance.email + '\n' + session
                }

                intent.putExtra(Intent.EXTRA_TEXT, text)

                // A chooser lets the user pick the mail app; if no app can handle the intent, a
                // short toast reports it instead of crashing.
                try {
                    fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.enter_info_mail_send)))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(fragment.context, R.string.info_mail_send_error, Toast.LENGTH_SHORT).show()
                }
            }

                // The resource must contain at least one underlined section, since spans[0] is
                // read without a check.
                val stringMailRes = context!!.getString(R.string.about_developers_st_email)
            val html = HtmlCompat.fromHtml(stringMailRes, HtmlCompat.FROM_HTML_MODE_LEGACY)
            val builder = SpannableStringBuilder(html)
            val spans = builder.getSpans(0, builder.length - 1, UnderlineSpan::class.java)

            // The first underline is replaced by a LinkSpanListener that runs sendMailAction on
            // tap.
            replaceSpan(builder, spans[0], LinkSpanListener(sendMailAction))
            (it as TextView).text = builder
            // Without LinkMovementMethod, a TextView does not dispatch taps to its clickable
            // spans.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        v<View>(R.id.vTermsOfUse).setOnClickListener(ClickHandler(3, this))
        v<View>(R.id.vPrivacy).setOnClickListener(ClickHandler(4, this))
    }

    /**
     * The title and the ABOUT drawer entry are set only when the host is a HomeActivity.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseActivity as? HomeActivity)?.showTitleWithActions(R.string.about_toolbar, DrawerItemType.ABOUT)
    }

    // Finds a view of the fragment's layout, caching it; null while there is no view.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> v(id: Int): T {
        // A null entry is looked up again with findViewById on the next call, so a lookup made
        // before the view exists is retried later.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[id]
        if (found == null) {
            val root = view
            if (root != null) {
                found = root.findViewById(id)
                cache[id] = found
            }
        }
        return found as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the old hierarchy, so a recreated view fills the cache afresh.
        viewCache?.clear()
    }

    override fun onViewDestroyed() {
        viewCache?.clear()
    }

    /**
     * One listener class for all rows; the fixed index picks the action, and owner must be the
     * AboutFragment because every branch casts it.
     */
    private class ClickHandler(
        private val index: Int,
        private val owner: Any
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    val context = (owner as AboutFragment).context
                    // Shares a fixed plain-text message; does nothing while the fragment has no
                    // context.
                    context?.let {
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            putExtra(
                                Intent.EXTRA_TEXT, context.getString(R.string.about_app_share_text)
                            )
                        }
                        context.startActivity(shareIntent)
                    }
                }
                1 -> {
                    val context = (owner as AboutFragment).context
                    // The VK and Telegram addresses come from string resources and open in
                    // whichever app handles the URI.
                    context?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(context.getString(R.string.launcher_support_by_vk_link))
                        )
                    )
                }
                2 -> {
                    val context = (owner as AboutFragment).context
                    context?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(context.getString(R.string.launcher_support_by_telegram_link))
                        )
                    )
                }
                3 -> {
                    // The terms and privacy URLs are a fixed prefix plus a path part from
                    // resources, shown in-app by pushing a BrowserFragment.
                    val url = "https://frontend.example/static/mobile/" +
                            (owner as AboutFragment).getString(R.string.launcher_terms_of_use_part_link)
                    owner.activityHelper
                        .addScreen(BrowserFragment.newInstance(-1, url), BrowserFragment.TAG)
                }
                4 -> {
                    val url = "https://frontend.example/static/mobile/" +
                            (owner as AboutFragment).getString(R.string.launcher_privacy_part_link)
                    owner.activityHelper
                        .addScreen(BrowserFragment.newInstance(-1, url), BrowserFragment.TAG)
                }
                else -> { throw NullPointerException() }
            }
        }
    }
}
