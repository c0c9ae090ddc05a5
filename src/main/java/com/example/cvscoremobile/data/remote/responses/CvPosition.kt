package com.example.cvscoremobile.data.remote.responses

/**
 * The role a built CV aims at and the company it names.
 */
data class CvPosition(
    val title: String?,
    val companyName: String?
)
