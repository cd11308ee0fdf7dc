package com.elvoria.messenger.`fun`

import com.elvoria.messenger.network.FunItem

class FunItemFragmentFactory {
    /**
     * "v" and "i" get typed fragments built with the item. "g" and any other type get a plain
     * FunItemFragment with the same arguments.
     */
    fun createFragment(item: FunItem, pageType: String?, launchComment: Boolean): FunItemFragment {
        when (item.mediatype) {
            "v" -> return FunVideoFragment.newInstance(item, pageType, launchComment)
            "i" -> return FunPhotoFragment.newInstance(item, pageType, launchComment)
        }
        val fragment = FunItemFragment()
        fragment.arguments = FunPhotoFragment.newInstance(item, pageType, launchComment).arguments
        return fragment
    }
}
