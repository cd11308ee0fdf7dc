/*
 * Holds another user's profile as eleven read-only values. Equals, hashCode, copy and componentN
 * functions are generated from all of them.
 */
package com.elvoria.messenger.network

data class OtherUserResponse(
    val users_id: Int,
    val firstname: String,
    val lastname: String,
    val profilepicpath: String,
    val selfiecount: Int,
    val firebaseobjectid: String,
    val cfollowing: Int,
    val username: String,
    val follow: Int,
    val shoutcount: Int,
    val pendingshoutout: Int
) {
    /**
     * Spells out every field by name, in constructor order, in place of the generated string.
     */
    override fun toString(): String {
        return "OtherUserResponse(users_id=$users_id," +
                " firstname=$firstname," +
                " lastname=$lastname," +
                " profilepicpath=$profilepicpath," +
                " selfiecount=$selfiecount," +
                " firebaseobjectid=$firebaseobjectid," +
                " cfollowing=$cfollowing," +
                " username=$username," +
                " follow=$follow," +
                " shoutcount=$shoutcount," +
                " pendingshoutout=$pendingshoutout)"
    }
}
