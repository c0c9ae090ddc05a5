/*
 * Renders a warning block that makes the user type a fixed confirmation word before an account
 * deletion request can start. The three MutableState fields belong to the caller, so the typed
 * text, the in-progress flag and the message outlive recomposition and can be read or reset
 * outside this class. Typing writes into deleteConfirm, which recomputes whether the button is
 * enabled. A click launches deleteAccount on the supplied scope, handing it the service, the
 * logout callback, the deleting flag and the message state.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.ui.theme.CVRed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bundles these collaborators so that Content can be called as a ColumnScope extension from inside
 * the caller's own Column.
 */
internal class DeleteAccountColumnContent(
    private val scope: CoroutineScope,
    private val apiService: ApiService,
    private val onLogout: () -> Unit,
    private val deleteConfirm: MutableState<String>,
    private val deleting: MutableState<Boolean>,
    private val snackMessage: MutableState<String>
) {
    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Warning, null, tint = CVRed)
                Spacer(Modifier.width(8.dp))
                Text("Eliminar Conta", color = CVRed, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(12.dp))
            Text("Esta ação é irreversível. Todos os seus dados, análises, ficheiros e subscrições associadas serão permanentemente apagados dos nossos servidores.", color = CVRed.copy(alpha = 0.8f), fontSize = 12.sp, lineHeight = 18.sp)
            Spacer(Modifier.height(16.dp))
            Text("Escreva ELIMINAR para confirmar", color = CVRed, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            // The field writes straight into the caller's state with no trimming or case folding,
            // so "eliminar" or "ELIMINAR " with a trailing space never matches the confirmation
            // word.
            OutlinedTextField(value = deleteConfirm.value, onValueChange = { deleteConfirm.value = it },
                modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = Color.White, unfocusedContainerColor = Color.White, cursorColor = CVRed, focusedBorderColor = CVRed, unfocusedBorderColor = Color(0xFFFECACA)))
            Spacer(Modifier.height(16.dp))
            // With the text "ELIMINAR" and deleting false this gives true. Whenever deleting holds
            // true, the button is disabled whatever the text is.
            val canDelete = !deleting.value && deleteConfirm.value == "ELIMINAR"
            // The typed confirmation word is checked again before the deletion request is launched
            Button(onClick = { if (deleteConfirm.value != "ELIMINAR") { snackMessage.value = "Escreva ELIMINAR para confirmar."; return@Button }; scope.launch { deleteAccount(apiService, onLogout, deleting, snackMessage) } },
                modifier = Modifier.fillMaxWidth().height(48.dp), enabled = canDelete,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CVRed, disabledContainerColor = CVRed.copy(alpha = 0.5f))
            ) { deleteButtonContent(deleting) }
        }
    }
}
