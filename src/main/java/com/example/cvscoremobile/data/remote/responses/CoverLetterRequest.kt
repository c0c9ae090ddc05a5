/*
 * Sends one required extraContext string for a cover letter request.
 */
package com.example.cvscoremobile.data.remote.responses

data class CoverLetterRequest(
    val extraContext: String
)
