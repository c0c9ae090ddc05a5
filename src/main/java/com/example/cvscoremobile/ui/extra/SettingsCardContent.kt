/*
 * Renders a settings panel with three parts: a header showing the user's initial, name and email
 * from the profile state, a navigation row for each entry in tabs, and a logout row. Which tab is
 * selected lives in the shared selectedTab state. Tapping a row writes its id there, and every row
 * compares its own id against that value when recomposed, so the highlight moves with no other
 * callback. Logout is handed entirely to the onLogout lambda.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.data.remote.responses.UserProfileResponse
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBlueBg
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVRedBg
import com.example.cvscoremobile.ui.theme.CVSlate

/**
 * Each tab entry is id to (label, icon), and the id is the value stored in selectedTab, so two
 * entries with the same id would both highlight. The id "danger" switches a row to the red
 * palette.
 */
@Composable
fun ColumnScope.SettingsCardContent(
    tabs: List<Pair<String, Pair<String, ImageVector>>>,
    selectedTab: MutableState<String>,
    onLogout: () -> Unit,
    profile: MutableState<UserProfileResponse?>,
) {
    Column {
        // User info header
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null profile or null name yields an empty string here, unlike the dash used in the
            // text column below.
            val name = profile.value?.name ?: ""
            // For example, "ana" gives "A", while an empty name gives an empty initial that the
            // avatar replaces with "?".
            val initial = name.take(1).uppercase()

            Box(
                Modifier
                    .size(44.dp)
                    .background(
                        Brush.linearGradient(listOf(CVBlue, Color(0xFF003D7A))),
                        RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    initial.ifBlank { "?" },
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black,
                    color = Color.White
                )
            }
            Spacer(Modifier.width(12.dp))
            Column {
                // While the profile is still null, both name and email show a dash placeholder
                // instead of being empty.
                Text(
                    profile.value?.name ?: "—",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    color = CVSlate
                )
                Text(profile.value?.email ?: "—", fontSize = 13.sp, color = CVGray400)
            }
        }

        HorizontalDivider(color = CVBorder)

        // Nav items
        tabs.forEach { (id, labelIcon) ->
            val (label, icon) = labelIcon
            val isSelected = selectedTab.value == id
            // Only the exact id "danger" gets red styling; any other id uses the blue and gray
            // palette.
            val isDanger = id == "danger"

            // Only the selected row gets a tinted background; all other rows stay transparent.
            val bgColor =
                if (isSelected) {
                    if (isDanger) CVRedBg else CVBlueBg
                } else {
                    Color.Transparent
                }

            // Unselected danger rows stay red at 60% alpha so they remain distinguishable, while
            // other unselected rows fall back to gray.
            val txtColor =
                if (isSelected) {
                    if (isDanger) CVRed else CVBlue
                } else {
                    if (isDanger) CVRed.copy(alpha = .6f) else CVGray600
                }

            // Unselected icons are gray even on the danger row; only the selected row's icon
            // matches its text colour.
            val iconColor = if (isSelected) txtColor else CVGray400

            Row(
                Modifier
                    .fillMaxWidth()
                    .background(bgColor)
                    .clickable { selectedTab.value = id }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(icon, null, Modifier.size(18.dp), tint = iconColor)
                Spacer(Modifier.width(12.dp))
                Text(
                    label,
                    fontSize = 14.sp,
                    color = txtColor,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                )
                if (isSelected) {
                    // The weighted spacer pushes the chevron to the right edge, and only the
                    // selected row shows it.
                    Spacer(Modifier.weight(1f))
                    Icon(Icons.Default.ChevronRight, null, Modifier.size(16.dp), tint = txtColor)
                }
            }
        }

        HorizontalDivider(color = CVBorder)

        // Logout
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { onLogout() }
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.AutoMirrored.Filled.ExitToApp, null, Modifier.size(18.dp), tint = CVGray400)
            Spacer(Modifier.width(12.dp))
            Text("Terminar Sessão", fontSize = 14.sp, color = CVGray600, fontWeight = FontWeight.Medium)
        }
    }
}
