package app.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.base.fragment.Formats.Companion.hideSoftKeyboardOf
import app.navigation.Router
import app.ui.activity.BaseActivity

abstract class BaseFragment : Fragment(), Formats {
    val baseActivity: BaseActivity<*, *>
        get() = n4() as BaseActivity<*, *>

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun onFragmentCreate(savedInstanceState: Bundle?)

    protected abstract fun onViewReady(savedInstanceState: Bundle?)

    protected open fun onViewDestroyed() {}

    override val isReady: Boolean
        get() = true

    /**
     * Final, so subclasses hook in through onFragmentCreate, which runs after the superclass call.
     */
    final override fun O4(savedInstanceState: Bundle?) {
        super.O4(savedInstanceState)

        onFragmentCreate(savedInstanceState)
    }

    override fun X4(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    final override fun o5(view: View, savedInstanceState: Bundle?) {
        super.o5(view, savedInstanceState)

        onViewReady(savedInstanceState)
    }

    /**
     * The keyboard is hidden before super.Z4(), and onViewDestroyed always runs last.
     */
    override fun Z4() {
        hideSoftKeyboardOf(this)
        super.Z4()

        onViewDestroyed()
    }

    val activityHelper: Router
        get() = baseActivity.navigator

}
