/*
 * Shows four tappable shortcut rows inside a lazy list item. Each row pairs an icon on a tinted
 * background with a Portuguese title and subtitle. A click navigates the supplied NavController to
 * a fixed route: "upload", "cover_letter", "linkedin" or "paywall". Each route must match a
 * destination in the navigation graph, because NavController.navigate throws when no destination
 * matches.
 */
package com.example.cvscoremobile.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBlueBg
import com.example.cvscoremobile.ui.theme.CVPurple
import com.example.cvscoremobile.ui.theme.CVPurpleBg

/**
 * Only the navigator is held, and the rows keep no state. Their on-screen order is the order of
 * the calls below.
 */
internal class QuickActionsItem(
    private val navController: NavController
) {
    @Composable
    fun LazyItemScope.Content() {
        // spacedBy puts 10 dp between rows only, not before the first row or after the last.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            QuickActionRow(
                icon = Icons.Default.Send,
                iconBgColor = CVBlueBg,
                iconColor = CVBlue,
                title = "Upload de CV",
                subtitle = "Analise um novo currículo",
                onClick = { navController.navigate("upload") }
            )
            QuickActionRow(
                icon = Icons.Default.Star,
                iconBgColor = CVPurpleBg,
                iconColor = CVPurple,
                title = "Cover Letter",
                subtitle = "Gerar carta com IA",
                onClick = { navController.navigate("cover_letter") }
            )
            // This row and the credits row use inline color literals rather than theme constants,
            // so changes to the theme do not reach them.
            QuickActionRow(
                icon = Icons.Default.ThumbUp,
                iconBgColor = Color(0xFFE0F2FE),
                iconColor = Color(0xFF0284C7),
                title = "LinkedIn",
                subtitle = "Optimizar perfil",
                onClick = { navController.navigate("linkedin") }
            )
            // The credits row sends the user to the paywall route.
            QuickActionRow(
                icon = Icons.Default.Add,
                iconBgColor = Color(0xFFE8F5E9),
                iconColor = Color(0xFF4CAF50),
                title = "Créditos",
                subtitle = "Recarregar via Express",
                onClick = { navController.navigate("paywall") }
            )
        }
    }
}
