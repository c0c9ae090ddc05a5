/*
 * Provides a password text field with a show/hide toggle, and a strength rating for a password.
 * The field keeps no state of its own: the caller owns both the text and the visibility flag.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.example.cvscoremobile.ui.theme.CVAmber
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGreen
import com.example.cvscoremobile.ui.theme.CVRed

/**
 * A password input whose eye button shows or hides the typed text.
 */
@Composable
fun PasswordField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    visible: Boolean,
    onToggleVisible: (Boolean) -> Unit
) {
    // Visibility is hoisted: the field masks the text while visible is false, and the eye button
    // asks the caller for the opposite value.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        shape = RoundedCornerShape(10.dp),
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton(onClick = { onToggleVisible(!visible) }) {
                // The icon shows the action a tap would take, so the crossed-out eye appears while
                // the text is visible.
                Icon(
                    if (visible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                    contentDescription = if (visible) "Ocultar senha" else "Mostrar senha"
                )
            }
        }
    )
}

/**
 * Rates a password by length and the kinds of characters it mixes: its label, colour and the
 * meter's fill.
 */
fun passwordStrength(pwd: String): Triple<String, Color, Float> {
    // Four tests, one point each: at least 8 characters, both upper and lower case, a digit, and
    // any character that is neither a letter nor a digit, such as a space or a symbol.
    val points = listOf(
        pwd.length >= 8,
        pwd.any { it.isUpperCase() } && pwd.any { it.isLowerCase() },
        pwd.any { it.isDigit() },
        pwd.any { !it.isLetterOrDigit() }
    ).count { it }
    // For example, abcdefgh scores 1 (length only) and is Fraca at a quarter fill, while Abcdefg1!
    // passes all four tests and is Forte at full fill.
    return when (points) {
        0, 1 -> Triple("Fraca", CVRed, 0.25f)
        2 -> Triple("Média", CVAmber, 0.5f)
        3 -> Triple("Boa", CVBlue, 0.75f)
        else -> Triple("Forte", CVGreen, 1f)
    }
}
