/*
 * Presenter contract that the fragment calls with the raw card number and PIN.
 */
package app.zentador.bind

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface BindZentaDorPresenterContract : MvpPresenter<BindZentaDorView> {
    fun bindZentaDor(cardNumber: String, pinCode: String)
}
