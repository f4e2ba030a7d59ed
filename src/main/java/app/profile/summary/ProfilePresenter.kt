/*
 * Loads the user's profile through ProfileApi, keeps the result and the loyalty card number, and
 * answers view events by passing parts of that data back to the ProfileView. loadProfile and
 * refreshProfile fetch the same data and differ only in which progress indicator they toggle. Both
 * read the saved locale index so that a language is passed along with the profile. The click
 * handlers that read fullProfile depend on one of those loads having succeeded first. Every action
 * runs only while a view is attached, and detachView clears both APIs' disposables before
 * detaching.
 */
package app.profile.summary

import androidx.preference.PreferenceManager
import app.analytics.AuthApi
import app.analytics.ProfileApi
import app.util.AppLanguage
import by.st.dp.DpApplication
import by.st.dp.beans.profile.FullProfile
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ProfilePresenter : MvpBasePresenter<ProfileView>(), ProfilePresenterApi {

    private val profileRepository by lazy { ProfileApi() }
    private val analyticsTracker by lazy { AuthApi() }

    /**
     * onCardClick, onVehicleClick, onFullNameClick and onPhoneNumberClick throw
     * UninitializedPropertyAccessException if they run before a successful load has set this.
     */
    private lateinit var fullProfile: FullProfile
    /**
     * Seeded from the loaded profile, then overwritten by a scanned number or by the number the
     * view reports after loading the discount card.
     */
    private var loyaltyCardNumber: String? = null

    override fun onCardClick() {
        ifViewAttached {
            it.showMeansOfPayment(fullProfile.meansOfPayment)
        }
    }

    override fun loadProfile() {
        ifViewAttached {
            it.showLoadingIndicator()
            // The success and error callbacks use the view captured when the request started.
            profileRepository.loadProfile(
                successCallback = { profile ->
                    this.fullProfile = profile
                    this.loyaltyCardNumber = profile.loyaltyCardNumber
                    val preferences = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
                    // -1 means no locale has been saved yet, so the default one is used
                    val localeIndex = preferences.getInt("APP_LOCALE", -1)
                    it.showProfile(profile, if (localeIndex != -1) AppLanguage.values()[localeIndex] else AppLanguage.findDeviceLanguage())
                    it.hideLoadingIndicator()
                },
                errorCallback = { error ->
                    it.logError(error)
                    it.hideLoadingIndicator()
                    it.showError2(error)
                })
        }
    }

    override fun refreshProfile() {
        ifViewAttached {
            it.showRefreshing()
            profileRepository.loadProfile(
                successCallback = { profile ->
                    this.fullProfile = profile
                    this.loyaltyCardNumber = profile.loyaltyCardNumber
                    val preferences = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
                    val localeIndex = preferences.getInt("APP_LOCALE", -1)
                    it.showProfile(profile, if (localeIndex != -1) AppLanguage.values()[localeIndex] else AppLanguage.findDeviceLanguage())
                    it.hideRefreshing()
                },
                errorCallback = { error ->
                    it.logError(error)
                    it.hideRefreshing()
                    it.showError2(error)
                })
        }
    }

    override fun onLogoutClick() {
        ifViewAttached {
            it.hideLocalePicker()
        }
    }

    override fun onLoyaltyCardScanned(number: String?) {
        ifViewAttached {
            // The scanned number, which may be null, is stored only while a view is attached and
            // is reused at once to load the card.
            this.loyaltyCardNumber = number
            onLoyaltyCardClick()
        }
    }

    override fun onLocaleClick() {
        ifViewAttached {
            val preferences = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
            val localeIndex = preferences.getInt("APP_LOCALE", -1)
            it.showLocalePicker(if (localeIndex != -1) AppLanguage.values()[localeIndex] else AppLanguage.findDeviceLanguage(), AppLanguage.values().toList(),
                onSelected = { locale ->
                    it.saveLocale(locale)
                    it.applyLocale(locale)
                },
                onCancel = { error ->
                    it.showError2(error)
                })
        }
    }

    override fun onVehicleClick() {
        ifViewAttached {
            it.showVehicles(fullProfile.vehicles)
        }
    }

    override fun onFullNameClick() {
        ifViewAttached {
            it.showFullName(fullProfile.fullName)
        }
    }

    override fun onPhoneNumberClick() {
        ifViewAttached {
            it.showPhoneNumber(fullProfile.phoneNumber)
        }
    }

    override fun onLoyaltyCardClick() {
        ifViewAttached {
            // Hands the current number, possibly null, to the view and keeps whatever number the
            // view reports back, so later clicks reuse it.
            it.loadDiscountCard(loyaltyCardNumber,
                onSuccess = { number ->
                    loyaltyCardNumber = number
                    it.showDiscountCard(number)
                },
                onFail = { error ->
                    it.showError2(error)
                })
        }
    }

    override fun detachView() {
        // Each API object holds its own disposables, so both are cleared here before the base
        // class detaches the view.
        profileRepository.disposables.clear()
        analyticsTracker.disposables.clear()
        super.detachView()
    }
}
