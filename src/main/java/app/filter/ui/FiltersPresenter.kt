/*
 * Presenter contract: load filters, save them, and handle back navigation.
 */
package app.filter.ui

interface FiltersPresenter: com.hannesdorfmann.mosby3.mvp.MvpPresenter<FiltersView> {

    fun loadFilters()

    fun saveFilters()

    fun onBack()

}
