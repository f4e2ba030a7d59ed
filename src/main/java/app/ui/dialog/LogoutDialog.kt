/*
 * Asks the user to confirm logout, using the generic dialog_text layout with the logout title,
 * text and yes/no labels set in init. Back and outside taps cannot cancel it. Confirming swaps the
 * buttons for a loading label and calls AuthorizationService.logout through a newly created
 * Retrofit instance. Declining only closes the dialog.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.analytics.AuthApi
import app.analytics.StatusSuccessAction
import app.analytics.ThrowableForwarder
import app.api.createRetrofit
import app.base.fragment.bindView
import by.st.dp.DpApplication
import by.st.dp.network.services.AuthorizationService
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class LogoutDialog(context: Context) {
    private val viewModel by lazy {
        AuthApi()
    }
    private val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_text, null, false)
    private val titleView by contentView.bindView<TextView>(R.id.dyn_title)
    private val textView by contentView.bindView<TextView>(R.id.dyn_text)
    private val positiveButtonView by contentView.bindView<TextView>(R.id.dtb_positive)
    private val negativeButtonView by contentView.bindView<TextView>(R.id.dtb_negative)
    private val loadingView by contentView.bindView<TextView>(R.id.dtb_loading)
    /**
     * With both cancel options off, the two buttons are the user's only way to close the dialog.
     */
    val dialog = MaterialDialog.Builder(context).apply {
        customView(contentView, false)
        cancelable(false)
        canceledOnTouchOutside(false)
    }.build()
    val negativeButton: TextView
        get() = negativeButtonView
    val positiveButton: TextView
        get() = positiveButtonView

    init {
        titleView.setText(R.string.dialog_logout_title)
        textView.setText(R.string.dialog_logout_text)
        positiveButton.apply {
            visibility = View.VISIBLE
            setText(R.string.dialog_yes)
        }
        negativeButton.apply {
            visibility = View.VISIBLE
            setText(R.string.dialog_no)
        }
        positiveButton.setOnClickListener {
            // Hiding both buttons while the request is pending stops a second logout tap from
            // starting another request.
            positiveButton.visibility = View.GONE
            negativeButton.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
            // Clears the stored session by passing null and opens the launcher after closing the
            // dialog.
            val successCallback: () -> Unit = {
                showButtons()
                dialog.dismiss()
                DpApplication.instance.updateSession(null)
                DpApplication.instance.openLauncher()
            }
            // Runs the same steps as successCallback, so the error path also clears the session
            // and opens the launcher.
            val errorCallback: (Throwable) -> Unit = {
                showButtons()
                dialog.dismiss()
                DpApplication.instance.updateSession(null)
                DpApplication.instance.openLauncher()
            }
            // The request runs on the io scheduler and its result arrives on the main thread,
            // where the callbacks touch views. The Disposable is kept in the AuthApi's disposables
            // container.
            viewModel.disposables.add(
                createRetrofit()
                    .create(AuthorizationService::class.java)
                    .logout()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(StatusSuccessAction(successCallback), ThrowableForwarder(errorCallback))
            )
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
