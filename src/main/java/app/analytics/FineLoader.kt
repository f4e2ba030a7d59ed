package app.analytics

import by.st.dp.beans.fine.VehicleFine
import io.reactivex.disposables.CompositeDisposable

class FineLoader {

    val disposables = CompositeDisposable()
    // Returns fixed sample fines; errorCallback is never called.
    fun loadFines(successCallback: (List<VehicleFine>) -> Unit, errorCallback: (Throwable) -> Unit) {
        // Three fines come back in this order. Two share an id and plate, so entries are not
        // unique by id.
        successCallback(
            listOf(VehicleFine("2",
                "Личная",
                "6235 ВН-5",
                143145889134,
            "535235357159",
            13.86,
        "---"),
                VehicleFine("1",
                    "Рабочая",
                    "8721 АМ-7",
                    143141241234,
                    "535235201963",
                    31.06,
                    "---"),
    VehicleFine("1",
        "Рабочая",
        "8721 АМ-7",
        143041241234,
        "75432913840",
        28.13,
    "---")
            )
        )
    }
}
