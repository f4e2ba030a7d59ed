/*
 * Shows a modal dialog for entering, changing or clearing the loyalty card number, and sends the
 * chosen value to the profile service. The constructor builds the dialog, fills the field with the
 * current number and wires the buttons. submitCardNumber locks the controls and runs the request
 * off the main thread. It then hands the result to the save callback or, on error, restores the
 * controls and calls errorCallback.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.analytics.AuthExceptionForwarder
import app.analytics.ProfileApi
import app.analytics.StatusResponseForwarder
import app.api.createRetrofit
import app.base.fragment.hideSoftKeyboard
import app.base.fragment.lazyBindView
import by.st.dp.network.services.ProfileService
import by.st.dp.views.SmallEditField
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class LoyaltyCardDialog(val context: Context,
                                 private val cardNumber: String?,
                                 val successCallback: (String) -> Unit,
                                 val errorCallback: (Throwable) -> Unit) {

    /**
     * Created on the first submit; its disposables collection holds each request subscription.
     */
    private val service: ProfileApi by lazy { ProfileApi() }

    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_loyalty_card, null, false)

    val cardNumberField: SmallEditField by rootView.lazyBindView(R.id.vLoyaltyCardNumber)
    private val positiveButton: View by rootView.lazyBindView(R.id.ddc_positive)
    private val negativeButton: View by rootView.lazyBindView(R.id.ddc_negative)
    private val deleteButton: View by rootView.lazyBindView(R.id.ddc_delete)
    private val loadingView: View by rootView.lazyBindView(R.id.ddc_loading)
    /** Scans the number from a photo of the card; the screen that shows the dialog starts the scan. */
    val scanButton: View by rootView.lazyBindView(R.id.ddc_scan)
    val dialog: MaterialDialog

    init {
        dialog = with(MaterialDialog.Builder(context)) {
            customView(rootView, false)
            // Back press and outside taps do not close the dialog; the negative button closes it
            // through dismiss.
            cancelable(false)
            canceledOnTouchOutside(false)
            build()
        }

        cardNumberField.value = cardNumber

        // If the field's value is null, the click sends nothing; otherwise its text, possibly
        // empty, is submitted as is.
        positiveButton.setOnClickListener { cardNumberField.value?.toString()?.submitCardNumber() }

        // Delete is offered only when a number already exists, and it sends an empty string as the
        // new number.
        if (!cardNumber.isNullOrEmpty()) {
            deleteButton.visibility = View.VISIBLE
            deleteButton.setOnClickListener { "".submitCardNumber() }
        }
        negativeButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Declared after init, but read only from click handlers that fire after construction, so it
     * is set by then.
     */
    private val LoyaltyCardErrorCallback = { error: Throwable ->
        restoreControls()
        errorCallback(error)
    }

    /**
     * Re-enables the field, shows the positive and negative buttons and hides the spinner; the
     * error path calls it before passing the error on.
     */
    fun restoreControls() {
        cardNumberField.isEnabled = true
        positiveButton.visibility = View.VISIBLE
        negativeButton.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
    }

    /**
     * The receiver string is the number sent; hiding the buttons while loading keeps a second
     * request from being started.
     */
    private fun String.submitCardNumber() {
        dialog.hideSoftKeyboard()

        this@LoyaltyCardDialog.cardNumberField.isEnabled = false
        this@LoyaltyCardDialog.positiveButton.visibility = View.GONE
        this@LoyaltyCardDialog.negativeButton.visibility = View.GONE
        this@LoyaltyCardDialog.deleteButton.visibility = View.GONE
        this@LoyaltyCardDialog.loadingView.visibility = View.VISIBLE

        // Each call builds a fresh Retrofit service; the request runs on the IO scheduler and its
        // result arrives on the main thread, where the views may be touched.
        service.disposables.add(createRetrofit()
                .create(ProfileService::class.java).setLoyaltyCardNumber(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        StatusResponseForwarder(LoyaltyCardSaveCallback(this@LoyaltyCardDialog, this@submitCardNumber)),
                        AuthExceptionForwarder(LoyaltyCardErrorCallback)
                        ))
    }

    fun dismiss() {
        dialog.hideSoftKeyboard()
        dialog.dismiss()
    }
}
