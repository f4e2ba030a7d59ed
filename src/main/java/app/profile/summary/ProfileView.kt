/*
 * Screen contract the profile presenter drives: it shows profile parts, progress and errors, and
 * it does the locale and discount card work itself, reporting results back through callbacks.
 */
package app.profile.summary

import app.util.AppLanguage
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.profile.FullProfile
import by.st.dp.beans.vehicle.Vehicles
import com.hannesdorfmann.mosby3.mvp.MvpView

interface ProfileView : MvpView {
    fun showProfile(profile: FullProfile, locale: AppLanguage)
    fun showVehicles(vehicles: Vehicles)
    fun showFullName(fullName: String)
    fun showPhoneNumber(phoneNumber: String)
    /**
     * The view loads the card and reports either the resulting number to onSuccess or the failure
     * to onFail.
     */
    fun loadDiscountCard(number: String?, onSuccess: (String) -> Unit, onFail: (Throwable) -> Unit)
    fun showDiscountCard(number: String?)
    fun saveLocale(locale: AppLanguage)
    fun applyLocale(locale: AppLanguage)
    fun showLoadingIndicator()
    fun hideLoadingIndicator()
    fun showError2(error: Throwable)
    fun showRefreshing()
    fun hideRefreshing()
    fun showLocalePicker(current: AppLanguage, locales: List<AppLanguage>, onSelected: (AppLanguage) -> Unit, onCancel: (Throwable) -> Unit)
    fun hideLocalePicker()
    fun logError(error: Throwable)
    fun showMeansOfPayment(meansOfPayment: MeansOfPayment)
}
