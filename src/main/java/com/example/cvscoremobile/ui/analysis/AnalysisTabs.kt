/*
 * Draws a full-width row of tab labels inside a lazy list item, with the selected index held in a
 * MutableState that the caller owns. Tapping a tab writes its index into that state. Because the
 * row reads selectedTab.value while composing, a change triggers recomposition, and the new
 * selection is restyled with the highlighted colours.
 */
package com.example.cvscoremobile.ui.analysis

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBlueBg
import com.example.cvscoremobile.ui.theme.CVGray400

// ============================================================================
// Tab Bar
// ============================================================================

class AnalysisTabs(
    private val tabs: List<String>,
    private val selectedTab: MutableState<Int>
) {
    /**
     * As an extension on LazyItemScope, this can only be invoked with a lazy item scope as
     * receiver, for example as analysisTabs() inside an item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The position in tabs is the value stored in selectedTab, so reordering the list
            // changes which tab an index selects; an index outside 0 until tabs.size leaves every
            // tab unselected.
            tabs.forEachIndexed { index, tab ->
                val selected = selectedTab.value == index
                // weight(1f) on every Surface splits the row evenly, so three tabs each take a
                // third of the width; only the selected one gets a tinted fill and a faint blue
                // border.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { selectedTab.value = index },
                    shape = RoundedCornerShape(12.dp),
                    color = if (selected) CVBlueBg else Color.Transparent,
                    border = if (selected) BorderStroke(1.dp, CVBlue.copy(alpha = 0.3f)) else null
                ) {
                    // fillMaxWidth followed by wrapContentWidth centres the label horizontally
                    // within its tab's share of the row.
                    Text(
                        tab,
                        modifier = Modifier.padding(vertical = 10.dp, horizontal = 0.dp)
                            .fillMaxWidth()
                            .wrapContentWidth(),
                        color = if (selected) CVBlue else CVGray400,
                        fontSize = 13.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}
