/*
 * Base for plain fragments: it inflates getLayoutId in onCreateView and turns the lifecycle into
 * three hooks. onFragmentCreate runs after the host activity is created, onViewReady after the
 * view exists, and onViewDestroyed after teardown. The overrides that call the first two are
 * final, so subclasses use the hooks instead.
 */
package app.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.base.fragment.FormatUtils.hideSoftKeyboardOf
import app.navigation.Router
import app.ui.activity.BaseActivity

abstract class BaseFragment : Fragment(), Formats {
    /**
     * The host activity is cast on each read, so this throws if the fragment is not attached or
     * the host is not a BaseActivity.
     */
    val baseActivity: BaseActivity<*, *>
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
        super.onViewCreated(view, savedInstanceState)

        onViewReady(savedInstanceState)
    }

    /**
     * The keyboard is hidden before super.onDestroyView(), and onViewDestroyed always runs last.
     */
    override fun onDestroyView() {
        hideSoftKeyboardOf(this)
        super.onDestroyView()

        onViewDestroyed()
    }

    val activityHelper: Router
        get() = baseActivity.navigator

}
