package by.st.dp.beans.fine

import j.f.c.a0.b

/**
 * Property names differ from annotated keys, e.g. date pairs with "time", vehicleRegSerial with
 * "series".
 */
data class Fine(@b("time") val date: Long,
                @b("numberFine") val number: String,
                @b("vehicleId") val vehicleId: String,
                @b("series") val vehicleRegSerial: String,
                @b("registration") val vehicleRegNumber: String,
                @b("total") val totalAmount: Double,
                @b("paymentStatus") val paymentStatus: String)
