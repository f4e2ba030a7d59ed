package app.filter.ui

/**
 * Actions the filters screen asks of its presenter.
 */
interface FiltersPresenter: j.g.a.c.d<FiltersView> {

    fun loadFilters()

    fun saveFilters()

    fun onBack()

}
