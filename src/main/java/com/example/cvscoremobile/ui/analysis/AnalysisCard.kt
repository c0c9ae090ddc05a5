/*
 * Renders the match-rate card: a heading, an animated circular score, and then either a button or
 * four category score bars, depending on hasMatch. The caller owns all state and passes it in as
 * State objects. Reading analysis.value here makes the card recompose when the analysis detail
 * arrives or changes. Writing selectedTab.value changes the caller's tab selection rather than
 * anything held inside the card.
 */
package com.example.cvscoremobile.ui.analysis

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.data.remote.responses.AnalysisDetailResponse
import com.example.cvscoremobile.ui.theme.CVAmber
import com.example.cvscoremobile.ui.theme.CVBgCard
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGreen
import com.example.cvscoremobile.ui.theme.CVPurple
import com.example.cvscoremobile.ui.theme.CVSlate

/**
 * Declared on LazyItemScope, so it can only be called inside a lazy list item block; the body
 * itself uses nothing from that scope. The score argument is shown only when hasMatch is true.
 */
@Composable
internal fun LazyItemScope.AnalysisCard(
    hasMatch: Boolean,
    score: Int,
    scoreColor: Color,
    selectedTab: MutableState<Int>,
    analysis: State<AnalysisDetailResponse?>,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = CVBgCard),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, CVBorder),
    ) {
        // The 24dp padding sits inside the card's border, and every child is centred horizontally.
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Taxa de Match", color = CVSlate, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(20.dp))
            
            // Sem vaga associada, o círculo mostra 0
            AnimatedCircularScore(score = if (hasMatch) score else 0, color = scoreColor)
            
            Spacer(Modifier.height(20.dp))

            // Without a match there are no category scores to show, so the card offers a button
            // instead. Pressing it sets the shared tab index to 1, and the card itself keeps no
            // tab state.
            if (!hasMatch) {
                Button(
                    onClick = { selectedTab.value = 1 },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = CVSlate)
                ) {
                    Text("Adicionar Vaga", fontWeight = FontWeight.Bold)
                }
            } else {
                // This branch reads analysis.value once per bar. While it is null, each bar gets
                // 0f, so the section shows four empty bars until the detail loads instead of
                // failing.
                Spacer(Modifier.height(8.dp))
                Text("Scores por Categoria", color = CVSlate, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                
                // Barras de progresso por categoria, abaixo do círculo
                ScoreBar("Encontrabilidade", analysis.value?.searchabilityScore ?: 0f, CVBlue)
                Spacer(Modifier.height(10.dp))
                ScoreBar("Competências Técnicas", analysis.value?.hardSkillsScore ?: 0f, CVPurple)
                Spacer(Modifier.height(10.dp))
                ScoreBar("Competências Comportamentais", analysis.value?.softSkillsScore ?: 0f, CVGreen)
                Spacer(Modifier.height(10.dp))
                ScoreBar("Formatação", analysis.value?.formattingScore ?: 0f, CVAmber)
            }
        }
    }
}
