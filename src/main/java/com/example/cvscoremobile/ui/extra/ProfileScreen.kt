/*
 * Shows the user's profile page: it loads the profile once from the backend, lets the user pick a
 * new avatar image and upload it, and lists links to settings and logout. The profile held here
 * comes from getMe, while the name falls back to the auth view model's user. After an avatar
 * upload, the local profile takes the new URL and the auth user is refreshed. Load and upload
 * errors both go to a single error line under the header.
 */
package com.example.cvscoremobile.ui.extra

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.network.uriToFilePart
import com.example.cvscoremobile.data.remote.responses.UserProfileResponse
import com.example.cvscoremobile.ui.auth.AuthViewModel
import com.example.cvscoremobile.ui.theme.CVBgCard
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    onSettings: () -> Unit,
    onLogout: () -> Unit,
    apiService: ApiService = koinInject(),
    authViewModel: AuthViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null until getMe returns; the header and the initials read it on every recomposition.
    val profile = remember { mutableStateOf<UserProfileResponse?>(null) }
    val uploadingAvatar = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val user = authViewModel.user.collectAsState()

    // Keyed on Unit, so the profile is fetched once while the screen stays in composition.
    LaunchedEffect(Unit) {
        try {
            profile.value = apiService.getMe()
        } catch (e: Exception) {
            error.value = "Erro ao carregar o perfil."
        }
    }

    // GetContent returns null when the user leaves the picker without choosing, and then nothing
    // is uploaded.
    val avatarLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        uploadingAvatar.value = true
        scope.launch {
            try {
                val response = apiService.uploadAvatar(context.uriToFilePart(uri))
                // Only the avatar URL changes in the local profile; if the profile has not loaded
                // yet, copy is skipped and the profile stays null.
                profile.value = profile.value?.copy(avatarUrl = response.avatarUrl)
                // Also asks the auth view model to refresh its user, which is the name source the
                // initials fall back to.
                authViewModel.refreshUser()
            } catch (e: Exception) {
                error.value = "Erro ao enviar a foto."
            } finally {
                // Cleared in finally, so the uploading flag goes back to false on failure too.
                uploadingAvatar.value = false
            }
        }
    }

    // Up to two initials, from the first words of the name
    val name = profile.value?.name ?: user.value?.name ?: ""
    // For example, Ana Maria Silva gives AM and a single word gives one letter; repeated spaces
    // leave blank parts, which the filter drops, and an empty name gives an empty string.
    val initials = name.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }

    LazyColumn(Modifier.fillMaxSize().background(CVBgPage)) {
        item {
            Box(Modifier.fillMaxWidth().height(120.dp).background(CVBlue)) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar", tint = Color.White) }
            }
        }
        item {
            // isActive is true only when subscriptionStatus is exactly active; a missing profile
            // counts as inactive.
            ProfileHeaderItem(
                isActive = profile.value?.subscriptionStatus == "active",
                avatarLauncher = avatarLauncher,
                profile = profile,
                initials = initials,
                uploadingAvatar = uploadingAvatar,
                user = user
            )
        }
        // Once set, the error is not cleared anywhere on this screen, so it stays until the screen
        // leaves composition.
        error.value?.let { item { Text(it, Modifier.padding(horizontal = 16.dp), color = CVRed, fontSize = 13.sp) } }
        item { ProfileActionRow(Icons.Default.Settings, "Definições", CVSlate, onSettings) }
        item { ProfileActionRow(Icons.AutoMirrored.Filled.ExitToApp, "Terminar Sessão", CVRed, onLogout) }
    }
}

@Composable
private fun ProfileActionRow(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    // clickable before padding makes the whole padded row respond to taps.
    Row(
        Modifier.fillMaxWidth().background(CVBgCard).clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = color)
        Spacer(Modifier.width(12.dp))
        Text(label, color = color, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}
