/*
 * Shows the settings page as a set of tabs, where the selected tab id decides which section item
 * the list emits. All form state is remembered here and handed to the section contents as
 * MutableStates, so values survive switching tabs while the screen stays composed. The profile
 * loads once on entry and the referrals load each time their tab is selected. Any part that sets
 * snackMessage gets a snackbar through one shared effect.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.ReferralResponse
import com.example.cvscoremobile.data.remote.responses.UserProfileResponse
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVRedBg
import com.example.cvscoremobile.ui.theme.CVSlate
import org.koin.compose.koinInject

// Tab id to (label, icon); "danger" is the id SettingsCardContent paints red.
private val settingsTabs = listOf(
    "profile" to ("Informações Pessoais" to Icons.Default.Person),
    "password" to ("Senha" to Icons.Default.Lock),
    "plan" to ("Plano" to Icons.Default.Star),
    "referrals" to ("Convites" to Icons.Default.Share),
    "danger" to ("Zona de Perigo" to Icons.Default.Warning)
)

@Composable
fun SettingsScreen(
    initialTab: String,
    onBack: () -> Unit,
    onLogout: () -> Unit,
    apiService: ApiService = koinInject()
) {
    val scope = rememberCoroutineScope()
    // initialTab is only read on the first composition; a later value from the caller does not
    // change the selected tab.
    val selectedTab = remember { mutableStateOf(initialTab) }
    val profile = remember { mutableStateOf<UserProfileResponse?>(null) }
    val editName = remember { mutableStateOf("") }
    val savingProfile = remember { mutableStateOf(false) }
    val currentPwd = remember { mutableStateOf("") }
    val showCurrentPwd = remember { mutableStateOf(false) }
    val newPwd = remember { mutableStateOf("") }
    val showNewPwd = remember { mutableStateOf(false) }
    val confirmPwd = remember { mutableStateOf("") }
    val showConfirmPwd = remember { mutableStateOf(false) }
    val savingPwd = remember { mutableStateOf(false) }
    // Null until the referrals tab first loads; a failed load keeps the previous value.
    val referralData = remember { mutableStateOf<ReferralResponse?>(null) }
    val deleteConfirm = remember { mutableStateOf("") }
    val deleting = remember { mutableStateOf(false) }
    // An empty message means there is nothing to show.
    val snackMessage = remember { mutableStateOf("") }
    val snackbarHostState = remember { SnackbarHostState() }

    // Fills editName from the loaded name so the profile form starts with the current value.
    LaunchedEffect(Unit) {
        try {
            profile.value = apiService.getMe()
            editName.value = profile.value?.name ?: ""
        } catch (e: Exception) {
            snackMessage.value = "Erro ao carregar o perfil."
        }
    }

    // Restarts whenever the tab changes, so the referrals are fetched again each time that tab is
    // opened; other tabs fetch nothing.
    LaunchedEffect(selectedTab.value) {
        if (selectedTab.value == "referrals") {
            try {
                referralData.value = apiService.getReferrals()
            } catch (e: Exception) {
                snackMessage.value = "Erro ao carregar os convites."
            }
        }
    }

    // showSnackbar suspends until the snackbar goes away, and then the message is reset to empty
    // so the same text can be shown again later. A new message arriving while one is showing
    // changes the key, which cancels this run and starts one for the new text. The reset itself
    // restarts the effect, and the empty check turns that run into a no-op.
    LaunchedEffect(snackMessage.value) {
        if (snackMessage.value.isNotEmpty()) {
            snackbarHostState.showSnackbar(snackMessage.value)
            snackMessage.value = ""
        }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }, containerColor = CVBgPage) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar", tint = CVSlate) }
                    Text("Definições", color = CVSlate, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
            item { with(SettingsTabsItem(settingsTabs, onLogout, profile, selectedTab)) { invoke() } }
            // A when without an else: a tab id outside the five known ones shows only the header
            // and the tab row.
            when (selectedTab.value) {
                "profile" -> item { PersonalInfoItem(scope, apiService, editName, profile, savingProfile, snackMessage) }
                "password" -> item {
                    // The password section receives every field, each visibility flag, the saving
                    // flag and the shared snackMessage state from this screen.
                    SettingsSection("Alterar Senha", "Use pelo menos 8 caracteres.") {
                        with(
                            PasswordSectionContent(
                                scope, apiService, currentPwd, showCurrentPwd, newPwd, showNewPwd,
                                confirmPwd, showConfirmPwd, savingPwd, snackMessage
                            )
                        ) { Content() }
                    }
                }
                "plan" -> item {
                    SettingsSection("Plano e Subscrição", "O plano da sua conta.") {
                        with(SettingsSectionLambda(profile)) { invoke() }
                    }
                }
                "referrals" -> {
                    item {
                        SettingsSection("Convites", "Partilhe o seu código e ganhe créditos.") {
                            // Shows a dash until the referrals arrive, or if their load failed.
                            Text("Código: ${referralData.value?.referralCode ?: "—"}", color = CVBlue, fontWeight = FontWeight.Bold)
                        }
                    }
                    // The stats item is emitted only when the loaded referrals carry stats.
                    if (referralData.value?.stats != null) {
                        item { with(SettingsScreenStatsLambda(referralData)) { invoke() } }
                    }
                }
                "danger" -> item {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = CVRedBg)
                    ) {
                        // The delete content gets deleteConfirm and deleting from here, so a typed
                        // confirmation stays while the user switches to another tab and back.
                        with(DeleteAccountColumnContent(scope, apiService, onLogout, deleteConfirm, deleting, snackMessage)) { Content() }
                    }
                }
            }
        }
    }
}
