/*
 * Holds one user's account fields, each of them kept as a String.
 */
package com.zalnenor.android.database.user

data class User(
    val userId: String,
    val userPassword: String,
    val userName: String,
    val passwordRedeemCount: String,
    val userPdfLink: String,
    val userTourDistance: String,
    val userAppKey: String,
)
