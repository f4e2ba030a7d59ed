package app.zentador.bind

import j.g.a.c.d

interface BindZentaDorPresenterContract : d<BindZentaDorView> {
    /**
     * Both values are validated first; a request is sent only when neither is empty.
     */
    fun bindZentaDor(cardNumber: String, pinCode: String)
}
