/*
 * Form that asks for a password-reset email. The typed email is local state, while the request and
 * its outcome live in the view model's forgotPasswordState, which this screen collects to show a
 * success or error line and to disable the button while Loading.
 */
package com.example.cvscoremobile.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVGreen
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate
import org.koin.androidx.compose.koinViewModel

/**
 * Unless a caller passes one, koinViewModel returns the AuthViewModel held by the current
 * ViewModelStoreOwner, creating it on first use.
 */
@Composable
fun ForgotPasswordScreen(
    onBack: () -> Unit,
    viewModel: AuthViewModel = koinViewModel()
) {
    // This screen watches forgotPasswordState, not the uiState that the login and register screens
    // react to.
    val state by viewModel.forgotPasswordState.collectAsState()
    // Lives only in this composition and is sent as typed, with no trimming or checks here.
    var email by remember { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxSize().background(CVBgPage).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        Text("Recuperar Senha", color = CVSlate, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
        Text("Indique o seu email para receber as instruções.", color = CVGray600, fontSize = 14.sp)
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
        // Idle and Loading show no line; a Success message stays until the state changes.
        when (val s = state) {
            is AuthUiState.Success -> Text("Enviámos as instruções para o seu email.", color = CVGreen, fontSize = 13.sp)
            is AuthUiState.Error -> Text(s.message, color = CVRed, fontSize = 13.sp)
            else -> {}
        }
        // Each tap sends a new request; taps are blocked only while the state is Loading.
        Button(
            onClick = { viewModel.forgotPassword(email) },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = state !is AuthUiState.Loading,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CVBlue)
        ) {
            // Uses the same Loading check as enabled, so label and disabled look switch together.
            Text(if (state is AuthUiState.Loading) "A enviar..." else "Enviar", fontWeight = FontWeight.Bold)
        }
        TextButton(onClick = onBack) { Text("Voltar ao login", color = CVSlate) }
    }
}
