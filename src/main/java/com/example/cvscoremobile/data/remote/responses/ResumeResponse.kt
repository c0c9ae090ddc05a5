/*
 * Holds a stored resume record; the fields are non-null in Kotlin, but Gson can still leave them
 * null.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class ResumeResponse(
    val id: String,
    @SerializedName("file_name") val fileName: String,
    @SerializedName("file_url") val fileUrl: String,
    @SerializedName("created_at") val createdAt: String
)
