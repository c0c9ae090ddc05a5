/*
 * Renders the personal-contact block of the editor: a heading, then four full-width text fields
 * bound to caller-owned state for name, email, phone and profile link. Content is an extension on
 * LazyItemScope, so it must be called inside a lazy list item, for example with(contactItems) {
 * Content() }. Each keystroke writes straight into the matching MutableState. Because each field
 * reads that state's value, the change recomposes the field and anything else that reads the same
 * state.
 */
package com.example.cvscoremobile.ui.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.ui.theme.CVSlate

/**
 * The class holds only references to the states, and the values live with whoever created them.
 * Edits made here are therefore visible to any other reader of the same state objects.
 */
internal class ContactItems(
    private val fullName: MutableState<String>,
    private val email: MutableState<String>,
    private val phone: MutableState<String>,
    private val link: MutableState<String>
) {

    @Composable
    fun LazyItemScope.Content() {
        Text("Contacto Pessoal", color = CVSlate, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))

        // Modifier order matters here: fillMaxWidth comes first, then a white rounded background
        // is drawn behind the field's own outline.
        OutlinedTextField(
            value = fullName.value,
            onValueChange = { fullName.value = it },
            modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)),
            label = { Text("Nome Completo [Full Name]") }
        )
        Spacer(Modifier.height(8.dp))

        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it },
            modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)),
            label = { Text("Email") }
        )
        Spacer(Modifier.height(8.dp))

        OutlinedTextField(
            value = phone.value,
            onValueChange = { phone.value = it },
            modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)),
            label = { Text("Telemóvel [Phone]") }
        )
        Spacer(Modifier.height(8.dp))

        OutlinedTextField(
            value = link.value,
            onValueChange = { link.value = it },
            modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)),
            label = { Text("LinkedIn [Profile Link]") }
        )
    }
}
