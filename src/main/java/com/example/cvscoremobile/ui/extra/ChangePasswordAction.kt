/*
 * Sends the current and new passwords to the API while the shared saving flag is raised. On
 * success it clears all three fields and sets a success message; on failure it sets an error
 * message; the flag is lowered in finally on every path.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.runtime.MutableState

import com.example.cvscoremobile.data.network.ApiService
import kotlinx.coroutines.CancellationException

internal class ChangePasswordAction(
    private val apiService: ApiService,
    private val savingPwd: MutableState<Boolean>,
    private val currentPwd: MutableState<String>,
    private val newPwd: MutableState<String>,
    private val confirmPwd: MutableState<String>,
    private val snackMessage: MutableState<String>
) {
    suspend fun run() {
        savingPwd.value = true
        try {
            // Only the current and new passwords are sent; confirmPwd is never compared here.
            apiService.changePassword(
                mapOf(
                    "currentPassword" to currentPwd.value,
                    "newPassword" to newPwd.value
                )
            )
            currentPwd.value = ""
            newPwd.value = ""
            confirmPwd.value = ""
            snackMessage.value = "Senha alterada com sucesso!"
        } catch (e: CancellationException) {
            // Rethrown so that cancellation ends the coroutine instead of showing an error
            // message.
            throw e
        } catch (e: Exception) {
            // The wrong-password text is chosen only when the exception message contains "400";
            // every other failure gets the generic text.
            snackMessage.value =
                if (e.message?.contains("400") == true) "Senha incorreta." else "Erro ao alterar."
        } finally {
            savingPwd.value = false
        }
    }
}
