/*
 * Shows a web page inside the app. A caller builds the launch intent with createIntent, which
 * takes a string resource id for the title and a URL. onCreate reads both extras back, sets the
 * toolbar title and loads the URL into vBrowser. Both the toolbar home item and the vClose button
 * route through the back-press dispatcher, so they act like the system back key.
 */
package by.st.dp.activities.browser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import by.st.drivepay.R
import kotlinx.android.synthetic.main.activity_browser.*
import androidx.appcompat.app.AppCompatActivity

class BrowserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        val toolbar = toolbar as Toolbar
        getDelegate().setSupportActionBar(toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setHomeButtonEnabled(true)

        setTitle(intent.getIntExtra(EXTRA_TITLE, -1))
        val url = intent.getStringExtra(EXTRA_URL)
        // If the URL extra is absent, nothing is loaded and the view stays blank.
        if (url != null) {
            vBrowser.loadUrl(url)
        }
        // The close button and the toolbar home item both go back.
        vClose.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            else -> return super.onOptionsItemSelected(menuItem)
        }
        // Returning true marks the home item as consumed; other items fall through to the
        // superclass.
        return true
    }

    companion object {
        private const val EXTRA_TITLE = "titleResId"
        private const val EXTRA_URL = "url"

        /**
         * The extra keys are private, so this factory is how callers put the title and URL under
         * the names onCreate reads.
         */
        fun createIntent(context: Context, @StringRes titleResId: Int, url: String): Intent {
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(EXTRA_TITLE, titleResId)
            intent.putExtra(EXTRA_URL, url)
            return intent
        }
    }
}
