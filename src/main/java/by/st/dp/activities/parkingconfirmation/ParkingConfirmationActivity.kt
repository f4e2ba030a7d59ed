/*
 * Shows a parking payment for confirmation and sends it by SMS or USSD. The Parking and
 * ParkingDuration from the launch intent fill the address, number, duration and total fields.
 * Vehicle choice runs through the presenter: it reports back via showVehicleSelection, which
 * stores selectedVehicle, and via showVehicles, which opens SelectVehicleActivity. The vehicle
 * picked there goes back to the presenter's selectVehicle. The send buttons build their text with
 * buildMessageBody and hand it to the messaging app or the dialer, and any failure goes to
 * handleError.
 */
package by.st.dp.activities.parkingconfirmation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.fragment.formatByn
import app.base.fragment.getDrawableCompat
import app.ui.activity.BaseActivity
import app.vehicle.select.VehicleContract
import app.vehicle.select.VehiclePresenter
import app.vehicle.select.VehicleView
import by.st.drivepay.R
import by.st.dp.activities.select.vehicle.SelectVehicleActivity
import by.st.dp.beans.common.InternalDpException
import by.st.dp.beans.service.parking.Parking
import by.st.dp.beans.service.parking.ParkingDuration
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import by.st.dp.beans.vehicle.isNotEmpty
import kotlinx.android.synthetic.main.fragment_parking_confirmation.*

class ParkingConfirmationActivity : BaseActivity<VehicleContract, VehicleView>(), VehicleView {
    enum class SendMethod {
        SMS, USSD
    }


    // Non-null asserted, so the activity must be started with PARKING_EXTRA or the first access
    // throws.
    private val parking: Parking by lazy { intent.getParcelableExtra<Parking>("PARKING_EXTRA")!! }

    // Held as a Lazy object rather than a delegate so that the companion's buildMessageBody can
    // read durationLazy.value from the activity it is given.
    private val durationLazy: Lazy<ParkingDuration> = lazy {
        intent.getSerializableExtra("PARKING_DURATION_EXTRA") as ParkingDuration
    }

    private val layoutResId: Int = R.layout.fragment_parking_confirmation

    private var selectedVehicle: Vehicle? = null

    override fun createPresenter(): VehicleContract {
        return VehiclePresenter()
    }

    // Three cases: a chosen vehicle shows "name (plate)", with a fallback name and a blank for a
    // missing plate. Vehicles with none chosen shows an empty value with a hint. No vehicles at
    // all hides the row.
    override fun showVehicleSelection(vehicle: Vehicle?, vehicles: Vehicles) {
        selectedVehicle = vehicle
        if (vehicle != null) {
            ctvVehicle.value = (
                    "${vehicle.name ?: getString(R.string.unknown)} (${vehicle.plateNumber
                            ?: " "})"
            )
            ctvVehicle.visibility = View.VISIBLE
        } else if (vehicles.isNotEmpty()) {
            ctvVehicle.value = (null)
            ctvVehicle.hint = getString(R.string.payment_error_vehicle_is_unselected)
            ctvVehicle.visibility = View.VISIBLE
        } else {
            ctvVehicle.value = (null)
            ctvVehicle.visibility = View.GONE
        }
    }

    override fun showVehicles(vehicle: Vehicle?, vehicles: Vehicles) {
        val intent = Intent(baseContext!!, SelectVehicleActivity::class.java)
                .putExtra("CURRENT_VEHICLE_EXTRA", vehicle)
                .putExtra("VEHICLES_EXTRA", vehicles)
        startActivityForResult(intent, SELECT_VEHICLE_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results, other request codes and a result without the vehicle extra are all
        // ignored.
        if (requestCode == SELECT_VEHICLE_CODE && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<Vehicle>("CURRENT_VEHICLE_RESULT_EXTRA")?.also { vehicle ->
                (presenter as VehicleContract).selectVehicle(vehicle)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view such as ctvVehicle is touched,
        // including by presenter callbacks.
        setContentView(layoutResId)
        (presenter as VehicleContract).loadVehicles()

        ctvVehicle.setOnClickListener {
            (presenter as VehicleContract).refreshVehicles() }

        toolbar.navigationIcon = getDrawableCompat(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tvAddress.value = (parking.address)
        tvNumber.value = (parking.number.toString())
        // The USSD body carries no duration, so USSD is offered only for ONE_HOUR. A missing tariff is
        // shown as 0.0.
        when (durationLazy.value) {
            ParkingDuration.ONE_HOUR -> {
                tvDuration.value = (getString(R.string.one_hour))
                tvTotalAmount.value = (formatByn(parking.hourTariff ?: 0.0))
                btnSendUSSD.visibility = View.VISIBLE
            }
            ParkingDuration.ALL_DAY -> {
                tvDuration.value = (getString(R.string.all_day))
                tvTotalAmount.value = (formatByn(parking.fullDayTariff ?: 0.0))
                btnSendUSSD.visibility = View.GONE
            }
        }
        btnSendSMS.setOnClickListener {
            try {
                val i = Intent(Intent.ACTION_VIEW)
                i.type = "vnd.android-dir/mms-sms"
                i.putExtra("address", PARKING_NUMBER)
                // With no vehicle selected the !! throws, and an empty plate throws
                // InternalDpException in buildMessageBody. The catch sends both to handleError, so
                // the button does not crash the activity.
                i.putExtra("sms_body", buildMessageBody(this, selectedVehicle!!, SendMethod.SMS))
                startActivity(i)
            } catch (e: Throwable) {
                handleError(e)
            }
        }
        btnSendUSSD.setOnClickListener {
            try {
                val i = Intent(Intent.ACTION_DIAL)
                // For example, plate "1234 AB-7" gives body "12347" and data "tel:*204*12347%23".
                // The # is encoded because a raw # in a URI would start a fragment.
                i.data = Uri.parse(
                        "tel:*" + PARKING_NUMBER + "*" + buildMessageBody(
                                this,
                                selectedVehicle!!,
                                SendMethod.USSD
                        ) + Uri.encode("#")
                )
                startActivity(i)
            } catch (e: Throwable) {
                handleError(e)
            }
        }
    }

    companion object {
        private const val INITIAL_INDEX = 0

        // Request code for picking a vehicle in SelectVehicleActivity
        private const val SELECT_VEHICLE_CODE = 55155

        // Number that receives the parking SMS and USSD requests
        private const val PARKING_NUMBER = "204"

        /**
         * Every branch first strips the plate to Latin letters and digits, so "1234 AB-7" becomes
         * "1234AB7". SMS for ONE_HOUR then keeps the digits, giving "12347". SMS for ALL_DAY
         * prefixes "день " to "1234AB7". USSD keeps the digits, giving "12347".
         */
        fun buildMessageBody(
            activity: ParkingConfirmationActivity,
            vehicle: Vehicle,
            method: SendMethod
        ): String {
            val plateNumber = vehicle.plateNumber ?: ""
            // A null plate is treated the same as an empty one.
            if (plateNumber.isEmpty()) {
                throw InternalDpException(activity.getString(R.string.parking_create_number_auto_error))
            }
            val typeNumberPlate = plateNumber.replace("[^A-Za-z0-9]+".toRegex(), "")
            return when (method) {
                SendMethod.SMS -> when (activity.durationLazy.value) {
                    ParkingDuration.ONE_HOUR -> typeNumberPlate.replace("\\D".toRegex(), "")
                    ParkingDuration.ALL_DAY -> "день " + typeNumberPlate.replace(
                        "[ -]".toRegex(),
                        ""
                    )
                }
                SendMethod.USSD -> typeNumberPlate.replace("\\D+".toRegex(), "")
            }
        }

    }
}
