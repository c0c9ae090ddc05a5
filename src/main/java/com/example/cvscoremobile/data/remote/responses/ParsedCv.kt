/*
 * Holds contact details read by Gson, with full_name mapped from snake_case; every field is
 * nullable.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class ParsedCv(
    @SerializedName("full_name") val fullName: String?,
    val email: String?,
    val phone: String?
)
