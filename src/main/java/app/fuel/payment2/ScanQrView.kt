/*
 * Receives nodeGasStationNumber, azsCode and dispenserNumber parsed from a scanned QR code.
 */
package app.fuel.payment2

interface ScanQrView : com.hannesdorfmann.mosby3.mvp.MvpPresenter<PaymentView> {
    fun onQrParsed(nodeGasStationNumber: Int, azsCode: Int, dispenserNumber: Int)
}
