package app.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class MvpFragment<V extends j.g.a.c.e, P extends j.g.a.c.d<V>> extends j.f.a.f.h.e
        implements j.g.a.c.f.e<V, P>, j.g.a.c.e {
    public P presenter;

    public j.g.a.c.f.c<V, P> delegate;

    // Creates the delegate on first use.
    public j.g.a.c.f.c<V, P> getDelegate() {
        // Created lazily so any lifecycle callback can rely on it. The getDelegate().getClass()
        // calls below only force this creation.
        if (delegate == null) {
            delegate = new j.g.a.c.f.d<>(this, this, true, true);
        }
        return delegate;
    }

    @Override
    public P s2() {
        return presenter;
    }

    @Override
    public void w0(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public V H3() {
        // Unchecked cast. Subclasses must implement V themselves, or the failure appears only
        // where the result is used as V.
        return (V) this;
    }

    @Override
    public void U4(Bundle savedInstanceState) {
        super.U4(savedInstanceState);
        ((j.g.a.c.f.d) getDelegate()).e(savedInstanceState);
    }

    @Override
    public void Q4(Activity activity) {
        R = true;
        getDelegate().getClass();
    }

    @Override
    public void O4(Bundle savedInstance) {
        R = true;
        getDelegate().getClass();
    }

    @Override
    public void a5() {
        super.a5();
        getDelegate().getClass();
    }

    /**
     * Stores the delegate's id so the presenter can be found again after recreation.
     */
    @Override
    public void l5(Bundle outState) {
        super.l5(outState);
        j.g.a.c.f.d fragmentDelegate = (j.g.a.c.f.d) getDelegate();
        // The id is only written when a state bundle is supplied. The key must stay unchanged so
        // the saved id is found again.
        if (outState != null) {
            outState.putString("com.hannesdorfmann.mosby3.fragment.mvp.id", fragmentDelegate.d);
        }
    }

    @Override
    public void Y4() {
        R = true;
        ((j.g.a.c.f.d) getDelegate()).f();
    }

    // Detaches the view from the presenter.
    @Override
    public void Z4() {
        super.Z4();
        j.g.a.c.f.d fragmentDelegate = (j.g.a.c.f.d) getDelegate();
        // The flag is cleared before detaching, mirroring o5, which sets it only after attaching.
        fragmentDelegate.c = false;
        fragmentDelegate.d().X();
    }

    @Override
    public void m5() {
        super.m5();
        ((j.g.a.c.f.d) getDelegate()).g();
    }

    @Override
    public void n5() {
        super.n5();
        getDelegate().getClass();
    }

    // Attaches the view to the presenter.
    @Override
    public void o5(View view, Bundle savedInstanceState) {
        j.g.a.c.f.d fragmentDelegate = (j.g.a.c.f.d) getDelegate();
        fragmentDelegate.d().z0(fragmentDelegate.c());
        fragmentDelegate.c = true;
    }

    @Override
    public void g5() {
        R = true;
        getDelegate().getClass();
    }

    @Override
    public void k5() {
        R = true;
        getDelegate().getClass();
    }
}
