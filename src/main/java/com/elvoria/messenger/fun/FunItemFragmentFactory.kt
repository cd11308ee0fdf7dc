package com.elvoria.messenger.`fun`

import com.elvoria.messenger.network.FunItem

class FunItemFragmentFactory {
    /**
     * "v" and "i" get typed fragments built with the item. "g" and any other type get a bare
     * FunItemFragment with no arguments.
     */
    fun createFragment(item: FunItem, pageType: String, launchComment: Boolean): FunItemFragment {
        when (item.mediatype) {
            "v" -> return VideoFunItemFragment.newInstance(item, pageType, launchComment)
            "i" -> return ImageFunItemFragment.newInstance(item, pageType, launchComment)
            "g" -> return FunItemFragment()
        }
        return FunItemFragment()
    }
}
