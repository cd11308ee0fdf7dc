package com.elvoria.messenger.bgFilter

/**
 * Item model that holds basic data of Backgounds
 */
data class BackgroundItem(val mName: String,
                          val mResId: Int,
                          val type: ItemType)
