/*
 * Renders a compact bordered card with a small bold gray label over a large extra-bold value. The
 * caller picks the value's colour, the border colour and the background, and sizes and places the
 * card through the modifier.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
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

/**
 * A small figure with its label above it.
 */
@Composable
fun StatCard(modifier: Modifier, label: String, value: String, color: Color, borderColor: Color, bgColor: Color) {
    // No elevation is passed here, so the 1 dp border is what sets the card apart from its
    // surroundings.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = bgColor),
        border = BorderStroke(1.dp, borderColor)
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(label, color = CVGray400, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            // Only the value takes the caller's colour; the label always stays in the fixed gray.
            Text(value, color = color, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
        }
    }
}
