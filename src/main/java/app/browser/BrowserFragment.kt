/*
 * Shows a web page in a WebView whose cache is turned off and emptied before loading, taking the
 * URL from the arguments that newInstance writes; the close button pops the screen.
 */
package app.browser

import android.os.Bundle
import android.webkit.WebSettings
import androidx.annotation.StringRes
import app.base.fragment.BaseFragment
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_browser.*

class BrowserFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_browser

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // clearCache(true) also deletes files on disk, so together with LOAD_NO_CACHE the page is
        // fetched from the network.
        vBrowser.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        vBrowser.clearCache(true)

        // With no URL argument nothing is loaded and the view stays blank.
        requireArguments().getString(URL_ARG)?.let {
            vBrowser.loadUrl(it)
        }

        vClose.setOnClickListener {
            activityHelper.popScreen()
        }
    }

    companion object {
        val TAG = BrowserFragment::class.java.simpleName
        private const val URL_ARG = "url"
        private const val TITLE_ID_ARG = "titleId"

        fun newInstance(@StringRes titleId: Int, url: String): BrowserFragment {
            val fragment = BrowserFragment()
            val bundle = Bundle()
            bundle.putString(URL_ARG, url)
            bundle.putInt(TITLE_ID_ARG, titleId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
