/*
 * Hooks the Mosby MVP delegate into the lifecycle of a bottom-sheet dialog fragment. The delegate
 * is built lazily by getDelegate and gets this fragment both as the fragment and as its callback.
 * It therefore stores and reads the presenter through setPresenter and getPresenter, and obtains
 * the view from getMvpView. onCreate, onViewCreated, onStart, onSaveInstanceState, onDestroyView
 * and onDestroy each forward to the delegate after the framework call.
 */
package app.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BottomSheetDialogFragment
        implements MvpDelegateCallback<V, P>, MvpView {
    /**
     * Stays null until the delegate hands a presenter in through setPresenter.
     */
    public P presenter;

    public FragmentMvpDelegate<V, P> delegate;

    // Creates the delegate on first use.
    public FragmentMvpDelegate<V, P> getDelegate() {
        if (delegate == null) {
            // The fragment is passed twice, as the host fragment and as the callback. The two true
            // flags ask the delegate to keep the presenter across configuration changes and while
            // the fragment sits on the back stack.
            delegate = new FragmentMvpDelegateImpl<>(this, this, true, true);
        }
        return delegate;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public V getMvpView() {
        // The cast is unchecked, so it only holds when the concrete subclass really implements V.
        // Otherwise a ClassCastException surfaces later, where the delegate uses the view.
        return (V) this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FragmentMvpDelegateImpl) getDelegate()).onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getDelegate().getClass();
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        getDelegate().getClass();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getDelegate().getClass();
    }

    /**
     * Stores the delegate's id so the presenter can be found again after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentMvpDelegateImpl fragmentDelegate = (FragmentMvpDelegateImpl) getDelegate();
        // The delegate writes its id into the bundle, so a null bundle is skipped rather than
        // handed on.
        if (outState != null) {
            fragmentDelegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((FragmentMvpDelegateImpl) getDelegate()).onDestroy();
    }

    // Detaches the view from the presenter.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentMvpDelegateImpl fragmentDelegate = (FragmentMvpDelegateImpl) getDelegate();
        // The delegate clears its view-created flag before detaching, mirroring onViewCreated, which sets it only after attaching.
        fragmentDelegate.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((FragmentMvpDelegateImpl) getDelegate()).onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().getClass();
    }

    // Attaches the view to the presenter.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentMvpDelegateImpl fragmentDelegate = (FragmentMvpDelegateImpl) getDelegate();
        fragmentDelegate.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        getDelegate().getClass();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().getClass();
    }
}
