/*
 * Holds one page admin's name and id; equality and the hash code depend only on userId, so two
 * admins with the same id but different names are equal and collapse into one entry in a set or as
 * a map key.
 */
package com.elvoria.messenger.`fun`

class PageAdmin {

    var firstName: String? = null
    var lastName: String? = null
    var userId = 0

    override fun toString(): String {
        return "PageAdmin{" +
                "mFirstName='" + firstName + '\'' +
                ", mLastName='" + lastName + '\'' +
                ", mUserId=" + userId +
                '}'
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Comparing javaClass means an instance of a subclass never equals a PageAdmin.
        if (o == null || javaClass != o.javaClass) return false
        val that = o as PageAdmin
        return userId == that.userId
    }

    override fun hashCode(): Int {
        return userId
    }
}
