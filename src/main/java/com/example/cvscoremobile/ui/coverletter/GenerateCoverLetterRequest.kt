package com.example.cvscoremobile.ui.coverletter

/**
 * Without SerializedName, the JSON keys are analysisId and jobDescriptionText; a null job text is
 * left out of the body.
 */
data class GenerateCoverLetterRequest(
    val analysisId: String,
    val jobDescriptionText: String?
)
