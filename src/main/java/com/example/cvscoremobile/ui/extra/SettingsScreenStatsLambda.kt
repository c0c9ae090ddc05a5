/*
 * Draws the referral statistics as a lazy-list item: a column of two rows, each holding two
 * equal-width stat cards. The counts and earnings come from the referral response held in shared
 * state. Reading that state inside the composable makes the grid recompose when the response
 * changes. Callers must only show this item once referralData.value and its stats are non-null,
 * because each card dereferences them with !!.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.cvscoremobile.data.remote.responses.ReferralResponse
import com.example.cvscoremobile.ui.theme.CVAmber
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBlueBg
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGreen
import com.example.cvscoremobile.ui.theme.CVRed

/**
 * Holds the MutableState itself rather than a snapshot of its value, so every recomposition reads
 * the latest response.
 */
internal class SettingsScreenStatsLambda(
    private val referralData: MutableState<ReferralResponse?>
) {
    // Referral statistics grid: two rows of two stat cards each
    @Composable
    operator fun LazyItemScope.invoke() {
        // The 16.dp spacing separates the two rows; each row applies the same gap between its two
        // cards.
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Both cards in a row take weight 1f, so each gets half of the width left after
                // the 16.dp gap.
                StatCard(
                    Modifier.weight(1f),
                    "VALIDADAS",
                    referralData.value!!.stats!!.completedCount.toString(),
                    CVGreen,
                    CVBorder,
                    Color.White
                )
                StatCard(
                    Modifier.weight(1f),
                    "PENDENTES",
                    referralData.value!!.stats!!.pendingCount.toString(),
                    CVAmber,
                    CVBorder,
                    Color.White
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The rejected, completed and pending counts are shown as plain toString() output
                // with no unit.
                StatCard(
                    Modifier.weight(1f),
                    "REJEITADAS",
                    referralData.value!!.stats!!.rejectedCount.toString(),
                    CVRed,
                    CVBorder,
                    Color.White
                )
                // The value gets a " cr" suffix, so a totalEarned of 25 shows as "25 cr". This
                // card passes CVBlue at 0.3 alpha and CVBlueBg in the last two slots, where the
                // other three cards pass CVBorder and Color.White.
                StatCard(
                    Modifier.weight(1f),
                    "TOTAL GANHO",
                    "${referralData.value!!.stats!!.totalEarned} cr",
                    CVBlue,
                    CVBlue.copy(alpha = 0.3f),
                    CVBlueBg
                )
            }
        }
    }
}
