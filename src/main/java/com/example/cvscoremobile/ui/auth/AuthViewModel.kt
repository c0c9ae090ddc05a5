/*
 * Keeps the authentication state for the screens in three StateFlows: uiState for login,
 * registration and the restored session, forgotPasswordState for the password reset request, and
 * user for the profile shown. On creation it restores a saved session from AuthPreferences. login
 * and register check their input, set Loading, call ApiService in viewModelScope, store the tokens
 * and user info, then publish the user and Success. Any failure becomes an Error message. logout
 * and resetState return the flows to Idle, and refreshUser fetches the profile again.
 */
package com.example.cvscoremobile.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.cvscoremobile.data.local.AuthPreferences
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.requests.ForgotPasswordRequest
import com.example.cvscoremobile.data.remote.requests.LoginRequest
import com.example.cvscoremobile.data.remote.requests.RegisterRequest

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AuthViewModel(
    private val apiService: ApiService,
    private val authPreferences: AuthPreferences
) : ViewModel() {

    /**
     * Shared by login, register, session restore and logout, so a screen observing it sees
     * whichever of them wrote last.
     */
    private val _uiState = MutableStateFlow<AuthUiState>(AuthUiState.Idle)
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    /**
     * Kept apart so that a reset request never changes the login screen's state.
     */
    private val _forgotPasswordState = MutableStateFlow<AuthUiState>(AuthUiState.Idle)
    val forgotPasswordState: StateFlow<AuthUiState> = _forgotPasswordState.asStateFlow()

    // Estado que guarda os dados do Utilizador logado
    private val _user = MutableStateFlow<UserSimple?>(null)
    val user: StateFlow<UserSimple?> = _user.asStateFlow()

    // Estrutura simples para o Perfil
    data class UserSimple(val name: String?, val email: String?, val avatarUrl: String?)

    /**
     * Runs synchronously in the constructor, so a stored token makes Success the first value any
     * collector sees.
     */
    init {
        checkAuthStatus()
    }

    private fun checkAuthStatus() {
        val token = authPreferences.getAccessToken()
        // Only checks that a token is stored and does not ask the server about it. A null token
        // leaves uiState at Idle and user at null.
        if (token != null) {
            // Carrega dados guardados localmente para aparecer logo
            _user.value = UserSimple(
                name = authPreferences.getUserName(),
                email = authPreferences.getUserEmail(),
                avatarUrl = authPreferences.getUserAvatar()
            )
            _uiState.value = AuthUiState.Success
        }
    }

    fun login(email: String, pass: String) {
        // isBlank treats input made only of spaces as empty. Trimming happens only later, when the
        // request is built.
        if (email.isBlank() || pass.isBlank()) {
            _uiState.value = AuthUiState.Error("Preencha todos os campos.")
            return
        }

        // Set before the coroutine starts, so the UI sees Loading at once.
        _uiState.value = AuthUiState.Loading

        viewModelScope.launch {
            try {
                // The password is trimmed too, so any spaces at its start or end are not sent.
                val response = apiService.login(LoginRequest(email.trim(), pass.trim()))

                // Guarda tokens E dados do user (incluindo foto)
                authPreferences.saveTokens(response.accessToken, response.refreshToken)
                // The data is stored before user and Success are published, so code that reacts to
                // Success finds the session already saved.
                authPreferences.saveUserInfo(response.user.name, response.user.email, response.user.avatarUrl)

                // Atualiza estado imediato
                _user.value = UserSimple(response.user.name, response.user.email, response.user.avatarUrl)
                _uiState.value = AuthUiState.Success

            } catch (e: Exception) {
                // The error is chosen by searching the exception text. For example, "HTTP 401
                // Unauthorized" gives "Credenciais inválidas", while a null message gives "Erro de
                // conexão (null)".
                val msg = if (e.message?.contains("401") == true) "Credenciais inválidas" else "Erro de conexão (${e.message})"
                _uiState.value = AuthUiState.Error(msg)
            }
        }
    }

    fun register(name: String, email: String, pass: String) {
        if (name.isBlank() || email.isBlank() || pass.isBlank()) {
            _uiState.value = AuthUiState.Error("Preencha todos os campos.")
            return
        }

        _uiState.value = AuthUiState.Loading
        viewModelScope.launch {
            try {
                // A resposta do registo já traz os tokens e o user
                val response = apiService.register(RegisterRequest(name.trim(), email.trim(), pass.trim()))

                authPreferences.saveTokens(response.accessToken, response.refreshToken)
                authPreferences.saveUserInfo(response.user.name, response.user.email, response.user.avatarUrl)

                _user.value = UserSimple(response.user.name, response.user.email, response.user.avatarUrl)
                _uiState.value = AuthUiState.Success
            } catch (e: Exception) {
                // Uses the same text matching as login, but looks for 409 instead of 401.
                val msg = if (e.message?.contains("409") == true) "Email já registado" else "Erro de conexão (${e.message})"
                _uiState.value = AuthUiState.Error(msg)
            }
        }
    }

    fun forgotPassword(email: String) {
        if (email.isBlank()) {
            _forgotPasswordState.value = AuthUiState.Error("Preencha o seu email.")
            return
        }
        _forgotPasswordState.value = AuthUiState.Loading
        viewModelScope.launch {
            try {
                // Chama o Backend
                apiService.forgotPassword(ForgotPasswordRequest(email.trim()))
                // Success only means the call returned without throwing. The response is not read.
                _forgotPasswordState.value = AuthUiState.Success
            } catch (e: Exception) {
                _forgotPasswordState.value = AuthUiState.Error("Erro ao enviar email (${e.message})")
            }
        }
    }

    /**
     * Resets both flows but leaves user unchanged.
     */
    fun resetState() {
        _uiState.value = AuthUiState.Idle
        _forgotPasswordState.value = AuthUiState.Idle
    }

    fun logout() {
        // Only clears local data, with no server call. user is cleared first, so a screen watching
        // for Idle already sees no profile.
        authPreferences.clearTokens()
        _user.value = null
        _uiState.value = AuthUiState.Idle
    }

    // Permite atualizar a foto sem dar logout
    fun refreshUser() {
        // Never sets Loading. In the cache a null name or email becomes "", while the in-memory
        // user keeps the null.
        viewModelScope.launch {
            try {
                // Busca o perfil atualizado
                val profile = apiService.getMe()

                // Atualiza o estado para a UI repintar
                // This only replaces the user. uiState is never touched, and a failure keeps the
                // previous user.
                _user.value = UserSimple(profile.name, profile.email, profile.avatarUrl)

                // Atualiza o cache local também
                authPreferences.saveUserInfo(profile.name ?: "", profile.email ?: "", profile.avatarUrl)

            } catch (e: Exception) {
                // Falhas são ignoradas
            }
        }
    }
}
