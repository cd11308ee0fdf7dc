/*
 * Callbacks for a page: refresh requests, app background and foreground changes, and its search
 * query.
 */
package com.elvoria.messenger.listeners;

public interface FunPageListener {
    void onRefreshRequested();

    void onEnterBackground();

    void onReturnToForeground();

    String getSearchQuery();
}
