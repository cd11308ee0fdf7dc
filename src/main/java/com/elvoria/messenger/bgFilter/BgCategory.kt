package com.elvoria.messenger.bgFilter

/**
 * One background filter category as the server lists it.
 */
class BgCategory {
    var categoryId: Int = 0
    var categoryName: String? = null
}
