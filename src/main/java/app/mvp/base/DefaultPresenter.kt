package app.mvp.base

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Fixes the type parameters of both supertypes to MvpView and adds no members.
 */
class DefaultPresenter : MvpBasePresenter<MvpView>(), MvpPresenter<MvpView>
