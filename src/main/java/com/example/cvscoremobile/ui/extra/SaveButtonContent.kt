/*
 * Draws the inside of a save button: an 18 dp leading graphic, an 8 dp gap, then a bold label. The
 * graphic is picked from the shared saving flag. Because the flag is read during composition, the
 * row recomposes when it changes.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class SaveButtonContent(
    private val savingProfileState: MutableState<Boolean>
) {
    /**
     * Defined as an extension on RowScope, so it can only be invoked inside a Row, such as a
     * button's content lambda.
     */
    @Composable
    operator fun RowScope.invoke() {
        // A spinner replaces the save icon while the request is running
        if (savingProfileState.value) {
            // Same 18 dp size as the icon, so the label does not shift when the two swap.
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            // No content description, since the text label beside it already names the action.
            Icon(imageVector = Icons.Filled.Save, contentDescription = null, modifier = Modifier.size(18.dp))
        }
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Guardar Alterações", fontWeight = FontWeight.Bold)
    }
}
