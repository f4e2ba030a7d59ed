package app.stationmap

/** Told by [DismissAndNotify] once its dialog is dismissed. */
interface DismissAndNotifyOwner {
    fun onConfirm()
}

/** Told by [DismissThenCallback] once its dialog is dismissed. */
interface DismissThenOwner {
    fun onConfirm()
}
