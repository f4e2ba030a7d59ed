package app.meldelix.order

/**
 * Presenter side of the barman order screen, bound to MeldelixOrderView.
 */
interface MeldelixOrderContract : j.g.a.c.d<MeldelixOrderView> {
    fun checkMeldelixOrder2(checkNo: String)
    fun cancelOrder2(checkNo: String)
    fun onDestroy()
}
