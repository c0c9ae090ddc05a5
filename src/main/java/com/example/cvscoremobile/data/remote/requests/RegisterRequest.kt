/*
 * Body of the register call: name, email and password as JSON.
 */
package com.example.cvscoremobile.data.remote.requests

data class RegisterRequest(
    val name: String,
    val email: String,
    val password: String
)
