/*
 * Mosby MVP view callbacks for receipt work: progress, DpException or other failure, a ready
 * GoodReceipt, and cancellation.
 */
package app.receipt.listener

import by.st.dp.beans.common.DpException
import by.st.dp.beans.receipt.GoodReceipt

import com.hannesdorfmann.mosby3.mvp.MvpView

interface ReceiptListener:MvpView{
    fun showProgress3()
    fun hideProgress3()
    fun onDpException(exception: DpException)
    fun onFailure(throwable: Throwable)
    fun onReceiptReady(receipt:GoodReceipt)
    fun onCancelled()
}
