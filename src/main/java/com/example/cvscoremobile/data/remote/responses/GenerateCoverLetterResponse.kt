package com.example.cvscoremobile.data.remote.responses

/**
 * The generated letter arrives wrapped in a data field.
 */
data class GenerateCoverLetterResponse(
    val data: CoverLetterResponse?
)
