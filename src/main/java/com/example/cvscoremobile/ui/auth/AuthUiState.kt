/*
 * Four states an auth form can be in, one carrying an error message.
 */
package com.example.cvscoremobile.ui.auth

sealed class AuthUiState {
    object Idle : AuthUiState()
    object Loading : AuthUiState()
    object Success : AuthUiState()
    data class Error(val message: String) : AuthUiState()
}
