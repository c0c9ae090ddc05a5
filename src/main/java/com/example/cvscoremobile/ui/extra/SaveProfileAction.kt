package com.example.cvscoremobile.ui.extra

import androidx.compose.runtime.MutableState

import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.UserProfileResponse
import kotlinx.coroutines.CancellationException

internal class SaveProfileAction(
    private val apiService: ApiService,
    private val savingProfileState: MutableState<Boolean>,
    private val editNameState: MutableState<String>,
    private val profileState: MutableState<UserProfileResponse?>,
    private val snackMessageState: MutableState<String>
) {
    /**
     * The saving flag is cleared in finally, so it returns to false after success or any
     * exception. Every failure shows the same message; a cancellation is passed on.
     */
    suspend operator fun invoke() {
        savingProfileState.value = true
        try {
            val res = apiService.updateProfile(mapOf("name" to editNameState.value.trim()))
            // If no profile is loaded yet, the state stays null even after a successful update.
            // Only the name is taken from the server reply; the rest of the profile is kept
            profileState.value = profileState.value?.copy(name = res.name)
            snackMessageState.value = "Perfil atualizado com sucesso!"
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            snackMessageState.value = "Erro ao guardar."
        } finally {
            savingProfileState.value = false
        }
    }
}
