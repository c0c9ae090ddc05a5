/*
 * Draws one settings group as a full-width card with rounded corners, a white background and a
 * slight raise. A padded column holds a bold heading, a gray line under it, a fixed gap and then
 * whatever the caller emits. The caller's content runs in a ColumnScope, so its children stack
 * vertically below the heading and can use column modifiers such as weight.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVSlate

/**
 * A white card with a title and a subtitle above the section's own content.
 */
@Composable
fun SettingsSection(title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // One 20 dp inset wraps both the heading and the caller's content, so they share the same
        // left edge.
        Column(Modifier.padding(20.dp)) {
            Text(title, color = CVSlate, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = CVGray400, fontSize = 12.sp)
            // Keeps the heading 16 dp clear of the content, whatever the content is.
            Spacer(Modifier.height(16.dp))
            // Called last inside the padded Column, so everything the caller draws sits beneath
            // the heading.
            content()
        }
    }
}
