package app.payment.choice

import by.st.dp.beans.service.station.Station
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Presenter for choosing a station; stopLocationUpdates releases what startLocationUpdates
 * subscribes.
 */
interface ServicesPresenter : MvpPresenter<ServicesView> {
    /**
     *  загрузить список станций
     */
    fun loadServices()

    /**
     * перейти к выбору кофе
     */
    fun selectStation(station: Station)

    /**
     * начать получать обновление положения пользователя
     */
    fun startLocationUpdates()

    /**
     * остановить получение обновление полодения польователя
     */
    fun stopLocationUpdates()
}
