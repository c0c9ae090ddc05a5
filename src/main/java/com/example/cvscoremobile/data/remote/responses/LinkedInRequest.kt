/*
 * Request body with one target role, sent under the JSON key targetRole.
 */
package com.example.cvscoremobile.data.remote.responses

data class LinkedInRequest(
    val targetRole: String
)
