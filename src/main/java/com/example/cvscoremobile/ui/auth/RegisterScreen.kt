/*
 * Registration form with name, email and password held locally; viewModel.register sends them, and
 * the shared uiState drives both the submit control and leaving the screen. When the state is
 * Success the LaunchedEffect calls onRegister, and what follows is up to the caller.
 */
package com.example.cvscoremobile.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVSlate
import org.koin.androidx.compose.koinViewModel

@Composable
fun RegisterScreen(
    onRegister: () -> Unit,
    onBack: () -> Unit,
    viewModel: AuthViewModel = koinViewModel()
) {
    // Same uiState flow the login screen watches, so Error and Success here are drawn by the same
    // AuthSubmit.
    val uiState by viewModel.uiState.collectAsState()
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // Restarts on each state change and acts only on Success, including a Success already held
    // when the screen is composed.
    LaunchedEffect(uiState) {
        if (uiState is AuthUiState.Success) onRegister()
    }

    Column(
        modifier = Modifier.fillMaxSize().background(CVBgPage).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        Text("Criar Conta", color = CVSlate, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
        // Positional arguments are value, onValueChange and modifier.
        OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Nome") }, singleLine = true)
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
        // Masks the display only; password keeps the plain text sent to register.
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(),
            label = { Text("Senha") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation()
        )
        // Sends the three fields as typed; no empty-value checks happen here.
        AuthSubmit(uiState, "Registar") { viewModel.register(name, email, password) }
        // Only navigates; the typed fields are dropped with this composition.
        TextButton(onClick = onBack) { Text("Já tem conta? Entrar", color = CVSlate) }
    }
}
