/*
 * Renders the personal-information settings section as a lazy-list item. It shows an editable name
 * field bound to editName, a disabled field with the profile's email, and a save button. Every
 * piece of state is a MutableState owned by the caller, so writes made here or by the save action
 * recompose this item. Pressing save with a non-blank name launches a SaveProfileAction in the
 * caller's scope. A blank name only sets snackMessage.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.UserProfileResponse
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVGray600

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list's item content.
 */
@Composable
internal fun LazyItemScope.PersonalInfoItem(
    scope: CoroutineScope,
    apiService: ApiService,
    editName: MutableState<String>,
    profile: MutableState<UserProfileResponse?>,
    savingProfile: MutableState<Boolean>,
    snackMessage: MutableState<String>
) {
    SettingsSection(title = "Informações Pessoais", subtitle = "Atualize o seu nome e dados.") {
        Text("Nome Completo", color = CVGray600, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        // Each keystroke writes straight back to editName, so the caller's state is the only copy
        // of the edited name.
        OutlinedTextField(
            value = editName.value,
            onValueChange = { editName.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("O seu nome") },
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = CVBlue,
                focusedBorderColor = CVBlue,
                unfocusedBorderColor = CVBorder
            )
        )
        Spacer(Modifier.height(12.dp))
        Text("Email", color = CVGray600, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        // Read-only: the email cannot be edited here
        OutlinedTextField(
            value = profile.value?.email ?: "",
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            leadingIcon = { Icon(Icons.Default.Email, contentDescription = null) },
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                disabledBorderColor = CVBorder,
                disabledTextColor = CVGray400,
                disabledContainerColor = Color(0xFFF9FAFB)
            )
        )
        Spacer(Modifier.height(16.dp))

        // While savingProfile is true the button is disabled, which blocks a second tap from
        // launching another save.
        Button(
            onClick = {
                if (editName.value.isNotBlank()) {
                    // onClick is not a coroutine, so the save is launched in the caller's scope,
                    // and cancelling that scope cancels the save.
                    scope.launch {
                        // A new action is built on each click from the shared state objects, so it
                        // reads their values when it runs rather than when the item was composed.
                        val action = SaveProfileAction(
                            apiService,
                            savingProfile,
                            editName,
                            profile,
                            snackMessage
                        )
                        action()
                    }
                } else {
                    // No request is made on this path, and savingProfile is left untouched.
                    snackMessage.value = "O nome não pode estar vazio."
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            enabled = !savingProfile.value,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CVBlue)
        ) {
            // Calls SaveButtonContent's invoke with that object as receiver. It is given the same
            // savingProfile flag that controls the button's enabled state.
            with(SaveButtonContent(savingProfile)) { invoke() }
        }
    }
}
