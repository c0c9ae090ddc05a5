/*
 * Renders a password-change form inside a Compose column and checks it before handing the request
 * to ChangePasswordAction. All field text, visibility toggles, the saving flag and the snackbar
 * message live in MutableState holders passed in by the caller, so the caller keeps that state
 * across recompositions while this class only reads and writes it. Typing updates state, which
 * recomposes the strength meter and the mismatch hint. Pressing the button runs local checks and,
 * only when they pass, launches the action on the supplied scope.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVRed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; every value shown or changed is one of the injected holders.
 */
class PasswordSectionContent(
    private val scope: CoroutineScope,
    private val apiService: ApiService,
    private val currentPwd: MutableState<String>,
    private val showCurrentPwd: MutableState<Boolean>,
    private val newPwd: MutableState<String>,
    private val showNewPwd: MutableState<Boolean>,
    private val confirmPwd: MutableState<String>,
    private val showConfirmPwd: MutableState<Boolean>,
    private val savingPwd: MutableState<Boolean>,
    private val snackMessage: MutableState<String>
) {

    /**
     * As a ColumnScope extension it can only be called inside a Column, which stacks the fields
     * vertically with the Spacers between them.
     */
    @Composable
    fun ColumnScope.Content() {
        PasswordField(
            label = "Senha Atual",
            value = currentPwd.value,
            onValueChange = { currentPwd.value = it },
            visible = showCurrentPwd.value,
            onToggleVisible = { showCurrentPwd.value = it },
        )

        Spacer(Modifier.height(12.dp))

        PasswordField(
            label = "Nova Senha",
            value = newPwd.value,
            onValueChange = { newPwd.value = it },
            visible = showNewPwd.value,
            onToggleVisible = { showNewPwd.value = it },
        )

        // The meter appears only once the new password has text, so an empty field shows neither
        // bar nor label.
        if (newPwd.value.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            // passwordStrength returns a three-part value, destructured here into the label text,
            // a shared color for bar and label, and the progress value the bar reads.
            val (strengthLabel, strengthColor, strengthProgress) = passwordStrength(newPwd.value)
            LinearProgressIndicator(
                progress = { strengthProgress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = strengthColor,
                trackColor = CVBorder.copy(alpha = 0.3f),
            )
            Spacer(Modifier.height(4.dp))
            Text(
                strengthLabel,
                color = strengthColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        Spacer(Modifier.height(12.dp))

        PasswordField(
            label = "Confirmar Nova Senha",
            value = confirmPwd.value,
            onValueChange = { confirmPwd.value = it },
            visible = showConfirmPwd.value,
            onToggleVisible = { showConfirmPwd.value = it },
        )

        // The hint waits until the confirmation has text and compares exact strings, so "abc"
        // against "abc " still counts as a mismatch.
        if (confirmPwd.value.isNotEmpty() && newPwd.value != confirmPwd.value) {
            Text("As senhas não coincidem.", color = CVRed, fontSize = 11.sp, modifier = Modifier.padding(top = 4.dp))
        }

        Spacer(Modifier.height(16.dp))

        // Disabled while savingPwd is true, which blocks a second submit during a request;
        // savingPwd is passed to ChangePasswordAction along with the other holders.
        Button(
            onClick = {
                submitPasswordChange(scope, currentPwd, newPwd, confirmPwd, snackMessage, apiService, savingPwd)
            },
            modifier = Modifier.fillMaxWidth().height(44.dp),
            enabled = !savingPwd.value,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CVBlue),
        ) {
            // The spinner replaces the lock icon while saving, keeping the same 18dp slot so the
            // label does not shift.
            if (savingPwd.value) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Icon(Icons.Default.Lock, contentDescription = null, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(8.dp))
            Text("Alterar Senha", fontWeight = FontWeight.Bold)
        }
    }

    /**
     * The parameters share names with the properties, and the only call passes those properties,
     * so both refer to the same holders.
     */
    private fun submitPasswordChange(
        scope: CoroutineScope,
        currentPwd: MutableState<String>,
        newPwd: MutableState<String>,
        confirmPwd: MutableState<String>,
        snackMessage: MutableState<String>,
        apiService: ApiService,
        savingPwd: MutableState<Boolean>
    ) {
        // Checks run in order and the first failure sets the message and stops; with new "abc" and
        // confirm "abcd" the mismatch is reported before the length rule. isBlank treats a
        // whitespace-only entry such as "   " as empty.
        when {
            currentPwd.value.isBlank() || newPwd.value.isBlank() || confirmPwd.value.isBlank() ->
                snackMessage.value = "Preencha todos os campos."
            newPwd.value != confirmPwd.value ->
                snackMessage.value = "As senhas não coincidem."
            // length counts UTF-16 chars, so "1234567" (7) is rejected and "12345678" (8) passes.
            newPwd.value.length < 8 ->
                snackMessage.value = "A nova senha deve ter pelo menos 8 caracteres."
            else -> scope.launch {
                // Runs inside the launched coroutine, so it uses the scope's context and ends if
                // that scope is cancelled.
                ChangePasswordAction(apiService, savingPwd, currentPwd, newPwd, confirmPwd, snackMessage).run()
            }
        }
    }
}
