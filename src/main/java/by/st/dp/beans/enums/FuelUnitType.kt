package by.st.dp.beans.enums

import j.f.c.a0.b

enum class FuelUnitType {
    /**
     * Pairings cross over: FUEL_AMOUNT takes "sum", FUEL_VOLUME takes "fuelAmount".
     */
    @b("sum")
    FUEL_AMOUNT,
    @b("fuelAmount")
    FUEL_VOLUME
}
