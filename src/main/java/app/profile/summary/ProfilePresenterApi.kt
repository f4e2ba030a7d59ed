package app.profile.summary

import j.g.a.c.d

interface ProfilePresenterApi : d<ProfileView> {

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
