/*
 * Body of the login call, sent by Gson as email and password.
 */
package com.example.cvscoremobile.data.remote.requests

data class LoginRequest(
    val email: String,
    val password: String
)
