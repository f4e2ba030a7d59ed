/*
 * Mosby MVP counterpart of BaseFragment, with the same layout inflation and hooks plus helpers
 * that forward messages, progress and errors to the host BaseActivity. Subclasses supply the
 * presenter and view types as P and V for MvpFragment. onFragmentCreate runs from
 * onActivityCreated, onViewReady from onViewCreated, and onViewDestroyed after the view is torn
 * down.
 */
package app.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import app.base.fragment.FormatUtils.hideSoftKeyboardOf
import app.navigation.Router
import app.ui.activity.BaseActivity
import app.util.ErrorHandler
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import androidx.fragment.app.FragmentManager

abstract class BaseMvpFragment<P : MvpPresenter<V>, V : MvpView> : MvpFragment<V, P>(), Formats {
    /**
     * The host is cast on every read, so this throws when the fragment is detached or the host is
     * not a BaseActivity; every helper below goes through it.
     */
    val baseMvpActivity: BaseActivity<*, *>
        get() = getActivity() as BaseActivity<*, *>

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun onFragmentCreate(savedInstanceState: Bundle?)

    protected abstract fun onViewReady(savedInstanceState: Bundle?)

    protected open fun onViewDestroyed() {}

    override val isReady: Boolean
        get() = true

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        onFragmentCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Here onViewReady runs before super.onViewCreated, the reverse of BaseFragment, so
        // anything the superclass sets up in onViewCreated is not yet in place when the hook runs.
        onViewReady(savedInstanceState)

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The keyboard is hidden before super.onDestroyView(), and onViewDestroyed runs after it.
     */
    override fun onDestroyView() {
        hideSoftKeyboardOf(this)
        super.onDestroyView()

        onViewDestroyed()
    }

    val activityHelper: Router
        get() = baseMvpActivity.navigator

    fun getActivityFragmentManager(): FragmentManager = baseMvpActivity.getSupportFragmentManager()

    fun showMessage(@StringRes id: Int) {
        baseMvpActivity.showToast2(id)
    }

    fun showProgress3() {
        baseMvpActivity.showProgress2()
    }

    /**
     * Forwards the tag and string resource to the activity's showProgressTag.
     */
    fun showTaggedMessage(tag: String, @StringRes id: Int) {
        baseMvpActivity.showProgressTag(tag, id)
    }

    fun hideProgress3() {
        // Hides only the progress registered under this fixed tag; progress shown under other tags
        // needs dismissByTag.
        baseMvpActivity.hideProgressTag("MAIN_PROGRESS_TAG")
    }

    fun dismissByTag(tag: String) {
        baseMvpActivity.hideProgressTag(tag)
    }

    open fun showError2(ex: Throwable) {
        baseMvpActivity.handleError(ex)
    }

    /**
     * Both callbacks are nullable and are passed unchanged to ErrorHandler.showErrorDialog along
     * with the host activity.
     */
    open fun showErrorWithRetry(ex: Throwable, doOnOk: (() -> Unit)?, doOnRetry: (() -> Unit)?) {
        ErrorHandler.showErrorDialog(baseMvpActivity, ex, doOnOk, doOnRetry)
    }


    /**
     * The error shown for this page. Pages here show errors as dialogs (showError2,
     * showErrorWithRetry) that the user closes, so hide() finds no error view left to remove.
     */
    val singlePageErrorHandler: SinglePageErrorHandler = SinglePageErrorHandler

    object SinglePageErrorHandler {
        fun hide() {}
    }
}
