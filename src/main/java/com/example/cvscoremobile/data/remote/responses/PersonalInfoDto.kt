/*
 * Holds contact details with no SerializedName, so JSON keys must match the property names
 * exactly.
 */
package com.example.cvscoremobile.data.remote.responses

data class PersonalInfoDto(
    val fullName: String?,
    val email: String?,
    val phone: String?,
    val link: String?
)
