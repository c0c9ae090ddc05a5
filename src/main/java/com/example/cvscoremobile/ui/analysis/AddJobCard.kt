/*
 * Shows a card where the user pastes a job description and starts a match against an existing
 * analysis. The caller owns the state. The text field reads and writes jdInput, and the card only
 * reads isMatching, using it to lock the button and show a spinner. Pressing the button passes the
 * analysis id and the current text to viewModel.match. When hasMatch is false, an extra text
 * button pops the navigation back stack.
 */
package com.example.cvscoremobile.ui.analysis

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBlueBg
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVSlate

@Composable
private fun AddJobCard(
    viewModel: AnalysisViewModel,
    analysisId: String,
    hasMatch: Boolean,
    navController: NavController,
    jdInput: MutableState<String>,
    isMatching: State<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The 42dp rounded box centres a 22dp icon, leaving a 10dp margin on each side.
            Box(modifier = Modifier.size(42.dp).background(CVBlueBg, RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
                Icon(Icons.Default.Person, contentDescription = null, modifier = Modifier.size(22.dp), tint = CVBlue)
            }
            Spacer(Modifier.width(12.dp))
            Column {
                Text("Adicionar Vaga", color = CVSlate, fontWeight = FontWeight.Bold)
                Text("Cole a descrição da vaga para obter o match rate", color = CVGray400, fontSize = 12.sp)
            }
        }

        Spacer(Modifier.height(16.dp))

        // The field is fully controlled: it shows jdInput.value, and each edit writes back to it.
        // If onValueChange stopped assigning, the typed text would never appear. Because the
        // caller holds the state, the text lives outside this composable.
        OutlinedTextField(
            value = jdInput.value,
            onValueChange = { jdInput.value = it },
            modifier = Modifier.fillMaxWidth().height(220.dp),
            placeholder = { Text("Cole a descrição da vaga aqui...", color = CVGray400) },
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = CVBlue)
        )

        Spacer(Modifier.height(12.dp))

        // The button is enabled only while the text has a non-whitespace character and no match is
        // running. For example, "   " counts as blank, so the button stays disabled. A running
        // match also keeps the button disabled, which blocks a second call until isMatching turns
        // false. The click reads jdInput.value at that moment, so the text sent is whatever was
        // typed at the time of the click.
        Button(
            onClick = { viewModel.match(analysisId, jdInput.value) },
            modifier = Modifier.fillMaxWidth(),
            enabled = jdInput.value.isNotBlank() && !isMatching.value,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CVBlue)
        ) {
            // While a match runs, an 18dp spinner replaces the icon and label. The button is
            // disabled during this time, so the spinner serves only as feedback.
            if (isMatching.value) {
                CircularProgressIndicator(color = Color.White, modifier = Modifier.size(18.dp))
            } else {
                Icon(Icons.Default.Search, contentDescription = null, tint = Color.White)
                Spacer(Modifier.width(8.dp))
                Text("Analisar Match", color = Color.White)
            }
        }

        // This button appears only when no match exists. Its click pops the back stack, leaving
        // this screen for the previous destination.
        if (!hasMatch) {
            TextButton(onClick = { navController.popBackStack() }, modifier = Modifier.fillMaxWidth()) { Text("", color = CVGray400) }
        }
    }
}
