/*
 * Runs the account deletion for a settings screen, and draws the delete button's label from the
 * same deleting flag.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.cvscoremobile.data.network.ApiService

/**
 * Deletes the account on the backend, then logs out; a failure stays on the page with a message.
 */
internal suspend fun deleteAccount(
    apiService: ApiService,
    onLogout: () -> Unit,
    deleting: MutableState<Boolean>,
    snackMessage: MutableState<String>
) {
    // Raised before the call so the button content switches to a spinner at once.
    deleting.value = true
    try {
        apiService.deleteAccount()
        // Logout happens only after the backend call returns without throwing.
        onLogout()
    } catch (e: Exception) {
        snackMessage.value = "Erro ao eliminar a conta."
    } finally {
        // Cleared on both paths, including after a successful logout.
        deleting.value = false
    }
}

@Composable
internal fun deleteButtonContent(deleting: MutableState<Boolean>) {
    if (deleting.value) {
        CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text("Eliminar Conta Permanentemente", fontWeight = FontWeight.Bold)
    }
}
