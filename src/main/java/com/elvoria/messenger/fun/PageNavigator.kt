/*
 * Starts the two fun-page list screens from any Context and does nothing when the Context is null.
 * openPageItems opens PageItemsActivity keyed by page id. openUserPageItems opens
 * UserPageItemsActivity keyed by user id and passes the name under the user_name key. The two
 * nested interfaces declare only empty companion objects.
 */
package com.elvoria.messenger.`fun`

import android.content.Context
import android.content.Intent

class PageNavigator {
    interface PageTarget {
        companion object
    }

    interface UserPageTarget {
        companion object
    }

    companion object {
        fun openPageItems(context: Context?, pageId: Int, type: String?, pageName: String?) {
            context ?: return
            val intent = Intent(context, PageItemsActivity::class.java)
            intent.putExtra("page_id", pageId)
            intent.putExtra("page_type", type)
            intent.putExtra("page_name", pageName)
            context.startActivity(intent)
        }

        fun openUserPageItems(context: Context?, userId: Int, type: String?, pageName: String?) {
            context ?: return
            val intent = Intent(context, UserPageItemsActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("page_type", type)
            intent.putExtra("user_name", pageName)
            context.startActivity(intent)
        }
    }
}
