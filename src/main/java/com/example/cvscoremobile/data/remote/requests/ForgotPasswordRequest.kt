/*
 * Body of the forgot-password call: one email field, sent as JSON.
 */
package com.example.cvscoremobile.data.remote.requests

data class ForgotPasswordRequest(
    val email: String
)
