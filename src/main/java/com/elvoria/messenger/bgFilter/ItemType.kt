package com.elvoria.messenger.bgFilter

/**
 * Indicate a specific [BackgroundItem] type
 */
enum class ItemType {
    /**
     * Each constant maps to its own view type id in BackgroundAdapter.
     */
    IMAGE,
    COLOR,
    LOAD_MORE
}
