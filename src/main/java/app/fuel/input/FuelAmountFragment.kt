/*
 * Collects a fuel purchase as a money amount. The field is edited by hand or filled by four preset
 * buttons, and each committed value is parsed and sent, tagged FUEL_AMOUNT, to the parent
 * CalculationFragment's presenter. Nothing is sent when the parent is another kind of fragment.
 */
package app.fuel.input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.fuel.payment.CalculationFragment
import app.ui.input.FuelAmountTextWatcher
import by.st.dp.beans.enums.FuelUnitType
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_fuel_amount.*

internal class FuelAmountFragment : Fragment(), FuelInput {

    override val fuelUnitType = FuelUnitType.FUEL_AMOUNT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater
            .inflate(R.layout.fragment_fuel_amount, container, false)

    override fun getValue(): Double? {
        // With no view the text is null and becomes "null". That string, like empty or non-numeric
        // text, parses to null.
        val s = metValue?.text.toString()
        return s.toDoubleOrNull()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires fragment arguments to be set; a missing key yields 0.0.
        val extraPrice = arguments!!.getDouble("PRICE_EXTRA")
        with(metValue!!) {
            addTextChangedListener(FuelAmountTextWatcher(metValue!!, extraPrice))
            setOnEditorActionListener { _, _, _ ->
                notifyValueChanged()
                true
            }
        }
        btn10.setOnClickListener(FuelAmountClickListener(0, this))
        btn20.setOnClickListener(FuelAmountClickListener(1, this))
        btn30.setOnClickListener(FuelAmountClickListener(2, this))
        btn50.setOnClickListener(FuelAmountClickListener(3, this))
    }

    private fun notifyValueChanged() {
        (parentFragment as? CalculationFragment)?.let { it.presenter.calculateOrder(fuelUnitType, getValue()) }
    }

    companion object {

        /**
         * setText alone does not fire the editor action, so the recalculation is triggered here
         * explicitly.
         */
        fun setValueAndNotify(fragment: FuelAmountFragment, newValue: String) {
            with(fragment) {
                metValue.setText(newValue)
                notifyValueChanged()
            }
        }
    }

}
