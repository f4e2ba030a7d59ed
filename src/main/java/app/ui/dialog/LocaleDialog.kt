/*
 * Lets the user pick an app language from a radio list and applies it through
 * ProfileApi.setLocale2. The choice is saved in default shared preferences as the AppLanguage
 * ordinal under APP_LOCALE. The positive button drives the flow. If the choice is unchanged, it
 * just closes. Otherwise a preference flag decides whether the server reply is awaited or ignored.
 * While a reply is awaited, the buttons give way to a loading label, and each of the three request
 * outcomes calls showButtons to put them back.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ProfileApi
import app.base.fragment.bindView
import app.goods.adapters.RadioAdapter
import app.util.AppLanguage
import by.st.dp.DpApplication
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

internal class LocaleDialog(context: Context,
                            private val currentValue: AppLanguage,
                            values: List<AppLanguage>,
                            successCallback: (newLocale: AppLanguage) -> Unit,
                            errorCallback: (error: Throwable) -> Unit) {

    /**
     * Created on first use, so no ProfileApi exists until a changed language is confirmed.
     */
    private val viewModel by lazy {
        ProfileApi()
    }
    private val contentView = LayoutInflater
        .from(context)
        .inflate(R.layout.dialog_locale, null, false)
    val dialog = MaterialDialog.Builder(context).apply {
        customView(contentView, false)
        cancelable(true)
        canceledOnTouchOutside(true)
    }.build()
    private val localesView by contentView.bindView<RecyclerView>(R.id.dl_locales)
    private val positiveButtonView by contentView.bindView<TextView>(R.id.dl_positive)
    private val negativeButtonView by contentView.bindView<TextView>(R.id.dl_negative)
    private val loadingView by contentView.bindView<TextView>(R.id.dl_loading)
    private val adapter = RadioAdapter(context, currentValue, values)
    val negativeButton: TextView
        get() = negativeButtonView
    val positiveButton: TextView
        get() = positiveButtonView

    init {
        localesView.layoutManager = LinearLayoutManager(context)
        localesView.adapter = adapter
        positiveButton.setOnClickListener {
            if (currentValue != adapter.currentItem) {
                val preferences = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
                // When this flag is true, the request goes out with empty callbacks and the
                // language is saved and reported at once, whatever the server answers.
                if (preferences.getBoolean("PREF_IGNORE_BACKEND_RESPONSE_WHEN_LOCALE_CHANGED", false)) {
                    viewModel.setLocale2(adapter.currentItem, { }, { })
                    // Сохранение выбранного языка
                    val editor = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance).edit()
                    // Storing the ordinal ties saved values to enum order: reordering AppLanguage
                    // makes old saved numbers name a different language.
                    editor.putInt("APP_LOCALE", adapter.currentItem.ordinal)
                    editor.apply()
                    dialog.dismiss()
                    successCallback(adapter.currentItem)
                } else {
                    positiveButton.visibility = View.GONE
                    negativeButton.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE
                    // Captured before the async call, so the language saved and reported is the
                    // one confirmed even if the adapter's selection changes while the request is
                    // pending.
                    val selected = adapter.currentItem
                    viewModel.setLocale2(selected, {
                        if (it.isSuccess) {
                            // Сохранение выбранного языка
                            val editor = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance).edit()
                            editor.putInt("APP_LOCALE", selected.ordinal)
                            editor.apply()
                            showButtons()
                            dialog.dismiss()
                            successCallback(selected)
                        } else {
                            // A reply without success keeps the dialog open for another try and
                            // toasts the server's status text, or the fallback string when that
                            // text is null.
                            showButtons()
                            Toast
                                .makeText(context, it.status ?: context.getString(R.string.dialog_locale_error), Toast.LENGTH_LONG)
                                .show()
                        }
                    }, {
                        // A thrown error, unlike an unsuccessful reply, closes the dialog and
                        // hands the Throwable to errorCallback.
                        showButtons()
                        dialog.dismiss()
                        errorCallback(it)
                    })
                }
            } else {
                dialog.dismiss()
            }
        }
        negativeButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun showButtons() {
        positiveButton.visibility = View.VISIBLE
        negativeButton.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
    }
}
