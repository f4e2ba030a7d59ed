package app.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import app.base.fragment.Formats.Companion.hideSoftKeyboardOf
import app.navigation.Router
import app.ui.activity.BaseActivity
import app.util.ErrorHandler
import n0.n.b.b0

abstract class BaseMvpFragment<P : j.g.a.c.d<V>, V : j.g.a.c.e> : j.g.a.c.c<V, P>(), Formats {
    val baseMvpActivity: BaseActivity<*, *>
        get() = n4() as BaseActivity<*, *>

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun onFragmentCreate(savedInstanceState: Bundle?)

    protected abstract fun onViewReady(savedInstanceState: Bundle?)

    protected open fun onViewDestroyed() {}

    override val isReady: Boolean
        get() = true

    final override fun O4(savedInstanceState: Bundle?) {
        super.O4(savedInstanceState)

        onFragmentCreate(savedInstanceState)
    }

    override fun X4(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * Unlike BaseFragment, onViewReady runs before super.o5. Subclass view setup therefore
     * precedes the superclass step.
     */
    final override fun o5(view: View, savedInstanceState: Bundle?) {
        onViewReady(savedInstanceState)

        super.o5(view, savedInstanceState)
    }

    /**
     * The keyboard is hidden before super.Z4(), and onViewDestroyed runs after it.
     */
    override fun Z4() {
        hideSoftKeyboardOf(this)
        super.Z4()

        onViewDestroyed()
    }

    val activityHelper: Router
        get() = baseMvpActivity.navigator

    fun getActivityFragmentManager(): b0 = baseMvpActivity.l4()

    fun showMessage(@StringRes id: Int) {
        baseMvpActivity.showToast(id)
    }

    fun showProgress3() {
        baseMvpActivity.showProgress2()
    }

    /**
     * This calls showProgressTag, so the same tag must later be passed to dismissByTag.
     */
    fun showTaggedMessage(tag: String, @StringRes id: Int) {
        baseMvpActivity.showProgressTag(tag, id)
    }

    /**
     * Hides only the entry tagged "MAIN_PROGRESS_TAG". Entries under other tags need dismissByTag.
     */
    fun hideProgress3() {
        baseMvpActivity.hideProgressTag("MAIN_PROGRESS_TAG")
    }

    fun dismissByTag(tag: String) {
        baseMvpActivity.hideProgressTag(tag)
    }

    /**
     * Open so subclasses can replace the activity's handleError path.
     */
    open fun showError2(ex: Throwable) {
        baseMvpActivity.handleError(ex)
    }

    /**
     * Either callback may be null and is passed on unchanged to ErrorHandler.
     */
    open fun showErrorWithRetry(ex: Throwable, doOnOk: (() -> Unit)?, doOnRetry: (() -> Unit)?) {
        ErrorHandler.showErrorDialog(baseMvpActivity, ex, doOnOk, doOnRetry)
    }

}
