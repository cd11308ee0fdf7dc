package com.elvoria.messenger;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * Set per instance, so it names the concrete subclass rather than BaseFragment.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * The errors that occur in the app.
     */
    public enum ErrorType {
        NO_DATA,
        NETWORK_ERROR,
        WRONG_UUID,
        NO_ERROR
    }
}
