/*
 * Two-outcome callback: S is the success payload, F the failure value.
 */
package com.elvoria.messenger.network;

public interface SimpleCallback<S, F> {

    void onSuccess(S success);

    void onFailure(F failure);
}
