/*
 * Shows a static, scrollable help page: a heading, each question from helpTopics with its answer
 * below it, and a back button that calls onBack.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVSlate

// Each topic is a question and its short answer.
private val helpTopics = listOf(
    "Como analiso o meu CV?" to "No Dashboard, escolha \"Upload de CV\" e selecione o ficheiro. A análise abre quando termina.",
    "Como comparo o CV com uma vaga?" to "Na análise, abra \"Descrição da Vaga\", cole o texto da vaga e toque em \"Analisar compatibilidade\".",
    "Como crio um CV?" to "Abra \"Criar CV\" no menu, dê-lhe um título e preencha os dados no editor.",
    "Como compro créditos?" to "No Dashboard, escolha \"Créditos\", o pacote e o comprovativo de pagamento."
)

@Composable
fun HelpScreen(onBack: () -> Unit) {
    // verticalScroll comes before padding, so the 24 dp inset scrolls with the content rather than
    // framing a fixed viewport.
    Column(
        Modifier.fillMaxSize().background(CVBgPage).verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Ajuda", color = CVSlate, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
        // Each pair is split into a question and an answer; adding a topic to helpTopics adds two
        // more texts here, spaced 12 dp like every child of the column.
        helpTopics.forEach { (question, answer) ->
            Text(question, color = CVSlate, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(answer, color = CVGray600, fontSize = 13.sp)
        }
        // The button only calls back; leaving the page is up to the caller.
        TextButton(onClick = onBack) { Text("Voltar", color = CVBlue) }
    }
}
