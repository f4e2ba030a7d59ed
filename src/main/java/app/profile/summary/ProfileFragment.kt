/*
 * Shows the user's profile and turns taps into presenter calls, while the presenter calls back
 * into the ProfileView methods to render data, dialogs and errors. onFragmentCreate starts the
 * first load and binds each row to a ProfileClickListener whose index picks the presenter method.
 * The loyalty card scan is a chain: the dialog's scan button asks for the camera,
 * onRequestPermissionsResult starts the scanner under request code 1151, and onActivityResult
 * hands the scanned number back to the presenter. Pull-to-refresh is turned off once a profile is
 * shown and on again after an error, so a swipe is only offered to retry a failed load.
 */
package app.profile.summary

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.card.format.detectCardType
import app.card.list.MeansOfPaymentFragment
import app.home.menu.item.DrawerItemType
import app.toolbar.item.ToolbarButton
import app.ui.dialog.LocaleDialog
import app.ui.dialog.LoyaltyCardDialog
import app.ui.dialog.LogoutDialog
import app.util.AppLanguage
import app.util.ErrorHandler
import app.util.checkCameraPermission
import app.util.requestCameraPermission
import app.vehicle.list.VehiclesFragment

import by.st.dp.activities.home.HomeActivity
import by.st.dp.activities.scanner.ActivityLoyalCardScanner
import by.st.dp.beans.card.ZentaDor
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.PaymentCard
import by.st.dp.beans.card.mainMeanOfPayment
import by.st.dp.beans.profile.FullProfile
import by.st.dp.beans.vehicle.Vehicles
import by.st.dp.beans.vehicle.mainVehicle
import by.st.drivepay.R

import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : BaseMvpFragment<ProfilePresenterApi, ProfileView>(), ProfileView {

  companion object {

    /**
     * canonicalName is non-null for this named class, so the !! does not throw.
     */
    val TAG : String = ProfileFragment::class.java.canonicalName!!
  }

  // Each dialog field holds the last dialog of its kind; reading one before its first assignment
  // throws.
  lateinit private var nameInputDialog: LoyaltyCardDialog

  lateinit private var localeDialog: LocaleDialog

  lateinit private var confirmLogoutDialog: LogoutDialog

  override fun getLayoutId(): Int {
    return R.layout.fragment_profile
  }

  override fun applyLocale(locale: AppLanguage) {
    // Finishes the host activity and restarts it with its launch intent, so every view is built
    // again.
    val activity = baseMvpActivity
    val intent = activity.intent
    activity.navigator.finishActivity()
    activity.startActivity(intent)
  }

  override fun createPresenter(): ProfilePresenterApi {
    return ProfilePresenter()
  }

  // Reading it sends the activity helper back to its root screen; the value is always false.
  override val isReady: Boolean get() {
    activityHelper.backToRoot()
    return false
  }

  override fun saveLocale(locale: AppLanguage) {
    // R.array.locales must list names in AppLanguage order; e.g. ordinal 2 shows the third entry,
    // and an ordinal past the end throws.
    val i = locale.ordinal
    val localeNames = resources.getStringArray(R.array.locales)
    vLocale.value = localeNames[i]
  }

  override fun loadDiscountCard(currentDiscountCard: String?, successCallback: (String) -> Unit, errorCallback: (Throwable) -> Unit) {
    val dialog = LoyaltyCardDialog(requireContext(), currentDiscountCard, successCallback, errorCallback)
    nameInputDialog = dialog
    dialog.dialog.show()
    dialog.cardNumberField.showKeyboard()
    // The scan asks for the camera (request 1003); its result starts the scanner
    dialog.scanButton.setOnClickListener {
      // Dismissed first, so the scan result returns with no dialog open.
      dialog.dismiss()
      requestCameraPermission(this)
    }
  }

  override fun hideLocalePicker() {
    val dialog = LogoutDialog(requireContext())
    confirmLogoutDialog = dialog
    dialog.dialog.show()
  }

  override fun showLocalePicker(currentLocale: AppLanguage, locales: List<AppLanguage>, successCallback: (AppLanguage) -> Unit, errorCallback: (Throwable) -> Unit) {
    // The choice returns to the presenter through successCallback, not through this fragment.
    LocaleDialog(requireContext(), currentLocale, locales, successCallback, errorCallback)
      .also { popup ->
        localeDialog = popup
        popup.dialog.show()
      }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only code 1151, used to start ActivityLoyalCardScanner, is handled here; a non-OK result is
    // dropped.
    if (requestCode != 1151) {
      super.onActivityResult(requestCode, resultCode, data)
    } else if (resultCode == Activity.RESULT_OK) {
      // A missing extra passes null to the presenter; the message shows either way.
      val result = data?.getStringExtra("LOYAL_CARD_NUMBER")
      presenter.onLoyaltyCardScanned(result)
      showMessage(R.string.profile_scan_loyalty_card_info_message)
    }
  }

  override fun logError(ex: Throwable) {
    // Error state: profile hidden, message shown, refresh enabled for a retry; showProfile
    // reverses all three.
    vProfile.visibility = View.INVISIBLE
    val message = ErrorHandler.toUserMessage(ex, requireContext())
    vInfoMessage.text = message
    vInfoMessage.visibility = View.VISIBLE
    vProfileRefresh.isEnabled = true
  }

  override fun onFragmentCreate(savedInstanceState: Bundle?) {
    // Load starts before the listeners are bound; results arrive via showProfile or logError.
    presenter.loadProfile()
    vProfileRefresh.setOnRefreshListener {
      presenter.refreshProfile()
    }
    val resId = R.color.colorAccent
    val color = ContextCompat.getColor(requireContext(), resId)
    vProfileRefresh.setColorSchemeColors(color)
    // Indices 0 to 5 must match the when block in ProfileClickListener.onClick.
    vPhoneNumber.setOnClickListener(ProfileClickListener(0, this))
    vFullName.setOnClickListener(ProfileClickListener(1, this))
    vLocale.setOnClickListener(ProfileClickListener(2, this))
    vCurrentCardLayout.setOnClickListener(ProfileClickListener(3, this))
    vCurrentVehicleLayout.setOnClickListener(ProfileClickListener(4, this))
    vLoyaltyCardLayout.setOnClickListener(ProfileClickListener(5, this))
  }

  override fun showPhoneNumber(phoneNumber: String) {
    val message = getString(R.string.profile_phone_number_info, phoneNumber)
    // Inside apply, view is the toast's; the ?. calls skip centering when it has no message
    // TextView.
    Toast.makeText(context, message, Toast.LENGTH_LONG)
      .apply { view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER }
      .show()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    if (requestCode == 1003) {
      // An empty grantResults counts as a refusal.
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // The permission is checked again; ordinal 0 starts the scanner under 1151, 1 asks again,
        // 2 and 3 show another denial message, others do nothing.
        val type = checkCameraPermission(this)
        when (type.ordinal) {
          0 -> startActivityForResult(
            Intent(context, ActivityLoyalCardScanner::class.java),
            1151)
          1 -> requestCameraPermission(this)
          2, 3 -> showMessage(R.string.scan_loyalty_card_camera_xiaomi_permission_cancelled)
        }
      } else {
        showMessage(R.string.scan_loyalty_card_camera_permission_cancelled)
      }
    }
  }

  override fun showMeansOfPayment(meansOfPayment: MeansOfPayment) {
    val activity = activityHelper
    activity.addScreen(MeansOfPaymentFragment(), MeansOfPaymentFragment.TAG)
  }

  override fun showVehicles(vehicles: Vehicles) {
    val activity = activityHelper
    activity.addScreen(VehiclesFragment(), VehiclesFragment.TAG)
  }

  override fun showRefreshing() {
    // Refresh and loading share this one spinner.
    vProfileRefresh.isRefreshing = true
  }

  override fun hideRefreshing() {
    vProfileRefresh.isRefreshing = false
  }

  override fun showLoadingIndicator() {
    vProfileRefresh.isRefreshing = true
  }

  override fun hideLoadingIndicator() {
    vProfileRefresh.isRefreshing = false
  }

  override fun showFullName(fullName: String) {
    Toast.makeText(context, getString(R.string.profile_full_name_info, fullName.trim()), Toast.LENGTH_LONG)
      .apply { view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER }
      .show()
  }

  override fun showDiscountCard(loyaltyCardNumber: String?) {
    // Null or blank clears the field: e.g. "  " gives null, while "1234" shows as is.
    vLoyaltyCardNumber.text = if (loyaltyCardNumber != null && !loyaltyCardNumber.isBlank()) loyaltyCardNumber else null
  }

  override fun showProfile(fullProfile: FullProfile, currentLocale: AppLanguage) {
    // Pull-to-refresh stays off while a profile is shown, until logError enables it.
    vProfileRefresh.isEnabled = false
    val fullName = fullProfile.fullName
    vFullName.value = fullName
    val phoneNumber = fullProfile.phoneNumber
    vPhoneNumber.value = FormatUtils.formatPhoneNumber(phoneNumber)
    // A PaymentCard gets color, name and icon, a ZentaDor color and name; any other type leaves
    // the card views unchanged.
    val primaryMeanOfPayment = fullProfile.meansOfPayment.mainMeanOfPayment
    if (primaryMeanOfPayment is PaymentCard) {
      val backgroundColor = primaryMeanOfPayment.background
      // parseColor throws IllegalArgumentException on a malformed color string, ending showProfile
      // early.
      val backgroundColorId = Color.parseColor(backgroundColor)
      val paymentCardColor = vCardColor.background
      // Any other drawable type keeps its color.
      if (paymentCardColor is GradientDrawable) {
        paymentCardColor.setColor(backgroundColorId)
      } else if (paymentCardColor is ShapeDrawable) {
        val shapeDrawable = vCardColor.background as ShapeDrawable
        shapeDrawable.paint.color = backgroundColorId
      }
      val paymentCardName = primaryMeanOfPayment.let { FormatUtils.formatMeanOfPaymentName(this, it) }
      vCardNumber.text = paymentCardName
      FormatUtils.setPaymentSystemIcon(vCardPaymentSystem, detectCardType(primaryMeanOfPayment.pan6x4))
      vCardPaymentSystem.visibility = View.VISIBLE
    } else if (primaryMeanOfPayment is ZentaDor) {
      val backgroundColor = primaryMeanOfPayment.background
      val backgroundColorAsInt = Color.parseColor(backgroundColor)
      val zentaDorColor = vCardColor.background
      if (zentaDorColor is GradientDrawable) {
        zentaDorColor.setColor(backgroundColorAsInt)
      } else if (zentaDorColor is ShapeDrawable) {
        val shapeDrawable = vCardColor.background as ShapeDrawable
        shapeDrawable.paint.color = backgroundColorAsInt
      }
      val zentaDorName = primaryMeanOfPayment.let { FormatUtils.formatMeanOfPaymentName(this, it) }
      vCardNumber.text = zentaDorName
      // INVISIBLE keeps the icon's space in the layout.
      vCardPaymentSystem.visibility = View.INVISIBLE
    }
    val primaryVehicle = fullProfile.vehicles.mainVehicle
    // No main vehicle clears the name.
    vVehicleName.text = primaryVehicle?.let { FormatUtils.formatVehicleName(this, it) }
    val loyaltyCardNumber = fullProfile.loyaltyCardNumber
    showDiscountCard(loyaltyCardNumber)
    saveLocale(currentLocale)
    // Shown last, once every field is filled.
    vInfoMessage.visibility = View.INVISIBLE
    vProfile.visibility = View.VISIBLE
  }

  // The presenter is read from owner on each click; an index outside 0 to 5 throws.
  class ProfileClickListener(private val index : Int, private val owner: ProfileFragment) : View.OnClickListener {

    override fun onClick(view: View) {
      val presenter = owner.presenter
      when (index) {
        0 -> presenter.onPhoneNumberClick()
        1 -> presenter.onFullNameClick()
        2 -> presenter.onLocaleClick()
        3 -> presenter.onCardClick()
        4 -> presenter.onVehicleClick()
        5 -> presenter.onLoyaltyCardClick()
        else -> throw NullPointerException()
      }
    }
  }

  override fun onViewReady(savedInstanceState: Bundle?) {
    val activity = baseMvpActivity
    // Toolbar title and logout button are set only under HomeActivity.
    if (activity is HomeActivity) {
      val profileTitle = R.string.profile_toolbar
      val profileDrawerItem = DrawerItemType.PROFILE
      val logoutIcon = R.drawable.ic_logout
      class LogoutAction : () -> Unit {
        override fun invoke() {
          presenter.onLogoutClick()
        }
      }
      val logoutAction = LogoutAction()
      activity.showTitleWithActions(profileTitle, profileDrawerItem, ToolbarButton(logoutIcon, callback = logoutAction))
    }
  }
}
