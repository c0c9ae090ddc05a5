/*
 * Draws the general-information heading and a single full-width field bound to the profile-title
 * state. Content extends LazyItemScope, so it is meant to be called inside a lazy list item.
 */
package com.example.cvscoremobile.ui.editor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVSlate

internal class CvTitleItem(private val cvTitle: MutableState<String>) {

    @Composable
    fun LazyItemScope.Content() {
        Text("Informação Geral", color = CVSlate, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // Unlike the contact and summary fields, this field has no white background. Only the
        // focused border is recoloured with CVBlue, and the other colours keep the Material
        // defaults.
        OutlinedTextField(
            value = cvTitle.value,
            onValueChange = { cvTitle.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Título do Perfil [Profile Title]") },
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = CVBlue)
        )
    }
}
