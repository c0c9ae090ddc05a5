/*
 * Builds the multipart file part for the upload calls from a content Uri returned by a picker,
 * reading bytes, display name and MIME type through the ContentResolver.
 */
package com.example.cvscoremobile.data.network

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Reads a picked file whole and wraps it as the multipart "file" part, under its display name.
 */
fun Context.uriToFilePart(uri: Uri): MultipartBody.Part {
    // The whole file is held in memory; a null stream throws, which the caller's catch turns into
    // its message.
    val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() }
        ?: throw IllegalStateException("Não foi possível ler o ficheiro")
    // Name falls back from the provider's display name to the Uri's last path segment, then
    // "ficheiro".
    val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment ?: "ficheiro"
    // An unknown or unparsable type gives null, so the part is sent without a Content-Type.
    val type = contentResolver.getType(uri)?.toMediaTypeOrNull()
    return MultipartBody.Part.createFormData("file", name, bytes.toRequestBody(type))
}
