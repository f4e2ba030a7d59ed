/*
 * Declares the single registration action, which takes every collected form value, with gender
 * null when no box is checked.
 */
package app.register

import by.st.dp.beans.enums.Gender

interface RegisterPresenter : com.hannesdorfmann.mosby3.mvp.MvpPresenter<RegisterView> {
    fun submitRegistration(signature: String?, phoneNumber: String, password: String, repeatPassword: String, firstName: String, lastName: String, patronymic: String, gender: Gender?, isOffertAccepted: Boolean, isPrivatePolicyAccepted: Boolean)
}
