/*
 * Provides the professional-summary section of the editor: a heading and one multi-line field that
 * writes every edit straight into the caller's summary state. Content must run inside a lazy list
 * item.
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

internal class SummaryItem(private val summary: MutableState<String>) {

    @Composable
    fun LazyItemScope.Content() {
        Text(
            "Resumo Profissional",
            color = CVSlate,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))
        // The field is fixed at 120dp tall and shows up to five lines. Longer text scrolls inside
        // the field instead of making the list item taller, and no length limit is applied to the
        // text.
        OutlinedTextField(
            value = summary.value,
            onValueChange = { summary.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(Color.White, RoundedCornerShape(8.dp)),
            label = { Text("Resumo Geral [Summary]") },
            singleLine = false,
            maxLines = 5
        )
    }
}
