/*
 * Wraps the settings tab list in a full-width white card so it can sit as one item of a lazy list.
 * The class holds the tab definitions, the logout callback and the profile and selected-tab
 * states. Its invoke passes all of them unchanged to SettingsCardContent, which draws the body.
 * The card adds only shape, color and elevation.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.example.cvscoremobile.data.remote.responses.UserProfileResponse

internal class SettingsTabsItem(
    private val tabs: List<Pair<String, Pair<String, ImageVector>>>,
    private val onLogout: () -> Unit,
    private val profileState: MutableState<UserProfileResponse?>,
    private val selectedTabState: MutableState<String>
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Uses 16 dp rounded corners and a 1 dp resting elevation.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            // The card body renders the tab list with the shared settings state
            SettingsCardContent(tabs, selectedTabState, onLogout, profileState)
        }
    }
}
