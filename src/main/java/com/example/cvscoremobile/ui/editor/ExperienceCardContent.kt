package com.example.cvscoremobile.ui.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.cvscoremobile.data.remote.responses.ExperienceDto
import com.example.cvscoremobile.ui.theme.CVBlue

// Content of the card that edits one experience entry of the list.
@Composable
internal fun ColumnScope.ExperienceCardContent(
    exp: ExperienceDto,
    index: Int,
    experiences: SnapshotStateList<ExperienceDto>
) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // Shows a 1-based number, so index 0 is labelled "Vaga 1".
            Text("Vaga " + (index + 1), color = CVBlue, fontWeight = FontWeight.Bold)
            // Removes by index, so after a removal shifts later entries up, each card deletes the
            // position it now holds.
            Icon(imageVector = Icons.Default.Delete, contentDescription = null, modifier = Modifier.size(18.dp).clickable(
                onClick = { experiences.removeAt(index) }
            ), tint = Color.Red)
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Each callback copies the exp of the current composition; copying from an older exp would
        // drop changes already made to the other fields. Replacing the whole element in the list
        // is what lets the list notify recomposition.
        OutlinedTextField(
            value = exp.role ?: "",
            onValueChange = { experiences[index] = exp.copy(role = it) },
            modifier = Modifier.fillMaxWidth(), label = { Text("Cargo") }
        )
        Spacer(modifier = Modifier.height(4.dp))
        OutlinedTextField(
            value = exp.company ?: "", onValueChange = { experiences[index] = exp.copy(company = it) },
            modifier = Modifier.fillMaxWidth(), label = { Text("Empresa") }
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Both date fields take weight 1f and split the row equally. A null date shows as an
            // empty field.
            OutlinedTextField(
                value = exp.startDate ?: "", onValueChange = { experiences[index] = exp.copy(startDate = it) },
                modifier = Modifier.weight(1f), label = { Text("Início") }
            )
            OutlinedTextField(
                value = exp.endDate ?: "", onValueChange = { experiences[index] = exp.copy(endDate = it) },
                modifier = Modifier.weight(1f), label = { Text("Fim") }
            )
        }
    }
}
