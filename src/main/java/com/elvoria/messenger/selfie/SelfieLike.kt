/*
 * Plain mutable holder for five nullable strings describing a selfie like, with a readable
 * toString.
 */
package com.elvoria.messenger.selfie

class SelfieLike {
    var firstName: String? = null
    var lastName: String? = null
    var profilePicPath: String? = null
    var mobileNo: String? = null
    var createdDate: String? = null

     /**
      * Nulls print as the text null; for example, a missing first name gives mFirstName='null'.
      */
     override fun toString(): String {
        return "SelfieLike{" +
                "mFirstName='" + firstName + '\''.toString() +
                ", mLastName='" + lastName + '\''.toString() +
                ", mProfilePicPath='" + profilePicPath + '\''.toString() +
                ", mMobileNo='" + mobileNo + '\''.toString() +
                ", mCreatedDate='" + createdDate + '\''.toString() +
                '}'.toString()
    }
}
