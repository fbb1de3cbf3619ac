package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.activity.result.b_2;

/**
 * Stand-in for androidx.fragment.app.Fragment (obfuscated t_2), written over the platform's
 * android.app.Fragment so that the platform lifecycle drives it.
 * <p>
 * Each lifecycle callback has two names, the real one and the obfuscated one, and a screen may
 * override either. The real callback (called by the platform) calls the obfuscated one, whose
 * default here does the base work. The obfuscated default never calls back into the real name,
 * so no override combination recurses: onCreateView calls u0, onViewCreated E0, onResume A0,
 * onPause z0, onAttach(Activity) r0, onDetach x0, onActivityResult q0.
 */
public class t_2 extends android.app.Fragment {
    /**
     * The "super was called" flag: the base callbacks set it, and an obfuscated override that does
     * not call its base sets it itself.
     */
    public boolean S;

    /** The fragment manager of the w_2 activity this fragment is attached to; null while detached. */
    public K_2 G;

    /** The arguments (mArguments); kept in step with the platform's arguments when the fragment attaches. */
    public Bundle u_3;

    /** The root view from onCreateView, set once the view exists; null before and after it. */
    public View m0;

    /** Launchers registered by I0; each is bound to the activity's registry on attach. */
    final ArrayList<m_2> launchers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return u0(inflater, container, savedInstanceState);
    }

    /** Obfuscated onCreateView; by default there is no view. */
    public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.m0 = view;
        E0(view, savedInstanceState);
    }

    /** Obfuscated onViewCreated; does nothing by default. */
    public void E0(View view, Bundle savedInstanceState) {
    }

    /** No screen overrides this, so it always records the root view, even when onViewCreated is overridden. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.m0 = getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.m0 = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        A0();
    }

    /** Obfuscated onResume. */
    public void A0() {
        this.S = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        z0();
    }

    /** Obfuscated onPause. */
    public void z0() {
        this.S = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (u_3 == null) {
            u_3 = getArguments();
        } else if (getArguments() == null) {
            setArguments(u_3);
        }
        if (activity instanceof w_2) {
            w_2 host = (w_2) activity;
            this.G = host.b0();
            for (m_2 launcher : launchers) {
                launcher.bind(host);
            }
        }
        r0(activity);
    }

    /** Obfuscated onAttach(Activity). */
    public void r0(Activity activity) {
        this.S = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        x0();
        this.G = null;
    }

    /** Obfuscated onDetach. */
    public void x0() {
        this.S = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        q0(requestCode, resultCode, data);
    }

    /** Obfuscated onActivityResult; does nothing by default. */
    public void q0(int requestCode, int resultCode, Intent data) {
    }

    /** getParentFragmentManager: the manager this fragment is attached to. */
    public final K_2 g0() {
        return G;
    }

    /** getString(int). */
    public final String i0(int resId) {
        return getString(resId);
    }

    /** getResources(). */
    public final Resources h0() {
        return getResources();
    }

    /** Whether the fragment is shown: added, not hidden, with its view visible. */
    public final boolean o0() {
        return isAdded() && !isHidden() && m0 != null && m0.getVisibility() == View.VISIBLE;
    }

    /**
     * registerForActivityResult: may be called before the fragment is attached (for example from a
     * field initializer); the launcher binds to the activity's registry when the fragment attaches.
     */
    public final m_2 I0(G_2 contract, b_2 callback) {
        m_2 launcher = new m_2(this, contract, callback);
        launchers.add(launcher);
        Activity activity = getActivity();
        if (activity instanceof w_2) {
            launcher.bind((w_2) activity);
        }
        return launcher;
    }

    /** startActivityForResult, arguments in the order the callers pass them. */
    public final void P0(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }
}
