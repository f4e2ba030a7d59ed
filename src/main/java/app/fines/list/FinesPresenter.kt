package app.fines.list

interface FinesPresenter: j.g.a.c.d<FinesView> {
    fun loadFines()
    /**
     * First call loads with the spinner, and later calls refresh silently.
     */
    fun loadIfNeeded()
}
