/*
 * Presenter contract for the profile screen: loading and refresh, one handler per tappable row,
 * the scanned loyalty card result, and logout.
 */
package app.profile.summary

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface ProfilePresenterApi : MvpPresenter<ProfileView> {

  fun loadProfile()

  fun refreshProfile()

  fun onCardClick()

  fun onVehicleClick()

  fun onLoyaltyCardClick()

  fun onLoyaltyCardScanned(loyaltyCardNumber: String?)

  fun onLocaleClick()

  fun onFullNameClick()

  fun onPhoneNumberClick()

  fun onLogoutClick()
}
