/*
 * Renders the user's analysis history as one rounded, bordered card inside a lazy list item, with
 * the entries stacked in a single column. Reading history.value during composition makes the card
 * recompose whenever the State's list changes. Tapping an entry navigates to the "analysis/{id}"
 * route built from that entry's id.
 */
package com.example.cvscoremobile.ui.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.cvscoremobile.data.remote.responses.HistoryItemResponse
import com.example.cvscoremobile.ui.theme.CVBgCard
import com.example.cvscoremobile.ui.theme.CVBorder

/**
 * Content is an extension on LazyItemScope, so it can only be called from inside a lazy list item
 * block.
 */
internal class HistoryCard(
    private val history: State<List<HistoryItemResponse>>,
    private val navController: NavController
) {
    @Composable
    fun LazyItemScope.Content() {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = CVBgCard),
            border = BorderStroke(1.dp, CVBorder)
        ) {
            Column {
                // An empty list still draws the bordered card, with no rows inside it.
                history.value.forEachIndexed { index, item ->
                    HistoryRow(item = item, onClick = { navController.navigate("analysis/${item.id}") })
                    // Divider between rows, not after the last one
                    if (index < history.value.size - 1) {
                        // With three items, dividers follow indices 0 and 1 only. Each is inset 16
                        // dp on both sides and drawn in the border color at half opacity.
                        Divider(modifier = Modifier.padding(horizontal = 16.dp), color = CVBorder.copy(alpha = 0.5f))
                    }
                }
            }
        }
    }
}
