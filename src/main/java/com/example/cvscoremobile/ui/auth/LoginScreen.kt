/*
 * Login form: email and password are held locally, viewModel.login starts the request, and the
 * screen follows the view model's uiState. A LaunchedEffect calls onLoginSuccess when that state
 * is Success, while AuthSubmit draws the error line and the button from the same state. AuthSubmit
 * is shared with the register screen, so both forms show errors and progress alike.
 */
package com.example.cvscoremobile.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate
import org.koin.androidx.compose.koinViewModel

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToForgotPassword: () -> Unit,
    viewModel: AuthViewModel = koinViewModel()
) {
    // The delegate reads the StateFlow's current value on each recomposition.
    val uiState by viewModel.uiState.collectAsState()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // Keyed on uiState, the effect restarts on each state change and also runs when the screen
    // enters composition, so a Success already held then calls onLoginSuccess straight away.
    LaunchedEffect(uiState) {
        if (uiState is AuthUiState.Success) onLoginSuccess()
    }

    Column(
        modifier = Modifier.fillMaxSize().background(CVBgPage).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        Text("CV Score", color = CVBlue, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
        Text("Entre na sua conta", color = CVGray600, fontSize = 15.sp)
        // The Email keyboard type only changes the soft keyboard; the text is not validated here.
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
        )
        // Only the display is masked; password holds the plain text that login receives.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Senha") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        // The lambda reads email and password when tapped, so the latest typed values are sent.
        AuthSubmit(uiState, "Entrar") { viewModel.login(email, password) }
        // Both links only call navigation callbacks; the typed fields are not passed on.
        TextButton(onClick = onNavigateToForgotPassword) { Text("Esqueceu a senha?", color = CVGray600) }
        TextButton(onClick = onNavigateToRegister) { Text("Não tem conta? Criar conta", color = CVSlate) }
    }
}

/**
 * The form's error message, then its button, which shows a spinner and stays disabled while the
 * request runs.
 */
@Composable
internal fun AuthSubmit(uiState: AuthUiState, label: String, onClick: () -> Unit) {
    (uiState as? AuthUiState.Error)?.let { Text(it.message, color = CVRed, fontSize = 13.sp) }
    // enabled is false only in Loading, so Idle, Error and Success all leave the button tappable.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(50.dp),
        enabled = uiState !is AuthUiState.Loading,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = CVBlue)
    ) {
        // The spinner replaces the label inside the button, which keeps its 50 dp height.
        if (uiState is AuthUiState.Loading) {
            CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(label, fontWeight = FontWeight.Bold)
        }
    }
}
