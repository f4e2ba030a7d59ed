/*
 * Volume counterpart of the amount input: the field, three preset buttons and a full-tank button
 * feed values, tagged FUEL_VOLUME, to the parent CalculationFragment's presenter for
 * recalculation. Unlike the amount input, it reads no fragment arguments. Values set by buttons go
 * through setValueAndNotify, so the shown text and the calculation stay in step.
 */
package app.fuel.input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.fuel.payment.CalculationFragment
import app.ui.input.FuelVolumeTextWatcher
import by.st.dp.beans.enums.FuelUnitType
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_fuel_volume.*

internal class FuelVolumeFragment : Fragment(), FuelInput {

    override val fuelUnitType = FuelUnitType.FUEL_VOLUME

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater
            .inflate(R.layout.fragment_fuel_volume, container, false)

    override fun getValue(): Double? {
        // A missing view or unparsable text yields null, and that null is still passed on to the
        // presenter.
        val s = metValue?.text.toString()
        return s.toDoubleOrNull()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(metValue!!) {
            addTextChangedListener(FuelVolumeTextWatcher(metValue!!))
            // Returning true consumes the keyboard action after recalculating.
            setOnEditorActionListener { _, _, _ ->
                notifyValueChanged()
                true
            }
        }
        btn10.setOnClickListener(FuelVolumeClickListener(0, this))
        btn20.setOnClickListener(FuelVolumeClickListener(1, this))
        btn30.setOnClickListener(FuelVolumeClickListener(2, this))
        // The tank size arrives through the presenter's callback, and its string form, e.g. 55.0
        // as "55.0", is set and recalculated. Without a CalculationFragment parent the button does
        // nothing.
        btnFullTank.setOnClickListener {
            (parentFragment as? CalculationFragment)?.let { calculationFragment ->
                calculationFragment.presenter.loadTankSize { tankSize ->
                    setValueAndNotify(this, tankSize.toString())
                }
            }
        }
    }

    private fun notifyValueChanged() {
        (parentFragment as? CalculationFragment)?.let { it.presenter.calculateOrder(fuelUnitType, getValue()) }
    }

    companion object {

        fun setValueAndNotify(fragment: FuelVolumeFragment, newValue: String) {
            with(fragment) {
                metValue.setText(newValue)
                notifyValueChanged()
            }
        }
    }

}
