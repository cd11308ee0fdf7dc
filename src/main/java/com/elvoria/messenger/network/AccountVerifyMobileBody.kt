/*
 * Holds a settable os, forcefully flag, country code and cell number, defaulting to "A", false,
 * null and null, and prints them with the BaseBody text appended.
 */
package com.elvoria.messenger.network

data class AccountVerifyMobileBody (  var os :String = "A",
                                      var forcefully : Boolean = false,
                                      var countrycode: String? = null,
                                      var cellno:String? = null):BaseBody() {



    /**
     * A null countrycode or cellno prints as the text null inside the quotes.
     */
    override fun toString(): String {
        return "AccountVerifyMobileBody{" +
                "os='" + os + '\''.toString() +
                ", forcefully=" + forcefully +
                ", countrycode='" + countrycode + '\''.toString() +
                ", cellno='" + cellno + '\''.toString() +
                "} " + super.toString()
    }
}
