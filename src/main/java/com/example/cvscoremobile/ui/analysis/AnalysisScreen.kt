/*
 * Shows one CV analysis, fetched by id through AnalysisViewModel, as a score header followed by
 * either a report tab or a job-description tab where the user can submit text for matching. The
 * view model's four flows (analysis, isLoading, isMatching, error) are collected as Compose state
 * and drive every branch. Local state holds only the chosen tab and the job-description draft. The
 * big ring and the "match" bar both read matchRate, and hasMatch (a positive matchRate) switches
 * most labels between "CV" and "matching" wording. The small composables below render the ring,
 * the bars, titled cards, rule rows, chips and a spaced row.
 */
package com.example.cvscoremobile.ui.analysis

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.cvscoremobile.ui.theme.CVAmber
import com.example.cvscoremobile.ui.theme.CVBgCard
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGray100
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVGreen
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate
import org.koin.androidx.compose.koinViewModel

/**
 * Renders one of three states: a spinner while loading, an error message, or the scrolling report.
 * When a match is running, a dimmed overlay is drawn over the report. The opt-in is needed because
 * the Material 3 TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnalysisScreen(
    analysisId: String,
    navController: NavController,
    viewModel: AnalysisViewModel = koinViewModel()
) {
    // Keyed on analysisId, so load runs on first composition and again only when the id changes,
    // not on every recomposition.
    LaunchedEffect(analysisId) { viewModel.load(analysisId) }

    // collectAsState turns each flow into State, and every emission recomposes the screen; the
    // four values are read independently and may update at different moments.
    val analysis by viewModel.analysis.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isMatching by viewModel.isMatching.collectAsState()
    val error by viewModel.error.collectAsState()
    // Plain remember keeps the tab and draft across recompositions but not across activity
    // recreation, so a rotation resets the tab to 0 and empties the draft.
    var selectedTab by remember { mutableStateOf(0) }
    var jdInput by remember { mutableStateOf("") }

    // Index 0 shows the report and index 1 the job-description form; both the selectedTab branch
    // and the corner rounding in the tab row depend on exactly these two positions.
    val tabs = listOf("Relatório do CV", "Descrição da Vaga")

    // Sync existing JD into local state once analysis loads
    LaunchedEffect(analysis) {
        // Only fills an empty field, so text the user has typed is never overwritten when analysis
        // emits again, for example after a match returns a new object.
        if (jdInput.isEmpty()) {
            // A null or empty stored job description leaves the field as it is.
            analysis?.jobDescriptionText?.takeIf { it.isNotEmpty() }?.let {
                jdInput = it
            }
        }
    }

    // True only for a strictly positive matchRate; null, 0 and negative values all count as "no
    // match".
    val hasMatch = analysis?.matchRate != null && (analysis?.matchRate ?: 0f) > 0f

    // toInt truncates, so 74.9 becomes 74. With no match the result is 0, which the ring shows as
    // "--".
    val score = (analysis?.matchRate ?: 0f).toInt()
    // For example, 80 gives green, 74 gives amber and 49 gives red. A score of 0 also picks red,
    // but the ring draws its "--" in gray, so the color only shows in the badge and the arc.
    val scoreColor = when {
        score >= 75 -> CVGreen
        score >= 50 -> CVAmber
        else -> CVRed
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // Falls back to a generic title until the analysis has loaded.
                        Text(
                            analysis?.fileName ?: "Análise de Currículo",
                            fontSize = 15.sp, fontWeight = FontWeight.Bold,
                            maxLines = 1, overflow = TextOverflow.Ellipsis
                        )
                        // Missing name or location leave empty text on that side of the separator,
                        // so before loading this reads as a bare " · ".
                        Text(
                            "${analysis?.personName ?: ""} · ${analysis?.location ?: ""}",
                            color = CVGray600, fontSize = 11.sp
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, "Voltar")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CVBgCard)
            )
        },
        containerColor = CVBgPage
    ) { innerPadding ->
        if (isLoading) {
            // Takes over the whole content area. The return below skips the error check, the list
            // and the matching overlay while loading.
            Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = CVBlue)
                    Spacer(Modifier.height(16.dp))
                    Text("A processar o seu currículo...", color = CVGray400)
                }
            }
            return@Scaffold
        }

        // Checked only after loading has finished, so a loading state hides any error.
        if (error != null) {
            Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) {
                // A delegated property cannot be smart-cast, so the null check above does not
                // carry over and the fallback is needed to get a non-null String.
                Text(error ?: "", color = Color.Red)
            }
            return@Scaffold
        }

        // Each item block is a separate lazy item. Which items exist depends on selectedTab, so
        // switching tabs rebuilds the items below the tab row.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Score Header Card
            item {
                // Header card shared by both tabs. It holds the ring, the badge and the file
                // details.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = CVBgCard),
                    border = BorderStroke(1.dp, CVBorder)
                ) {
                    Column(
                        Modifier.padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Receives the truncated matchRate, not a separate CV score. Before a
                        // match exists, the ring stays empty and shows "--".
                        AnimatedCircularScore(score = score, color = scoreColor)
                        Spacer(Modifier.height(8.dp))
                        // With a match, the badge uses the score color at 12% alpha behind text in
                        // full score color; otherwise it uses a fixed blue pair.
                        Badge(
                            containerColor = if (hasMatch) scoreColor.copy(alpha = 0.12f) else CVBlue.copy(alpha = 0.1f),
                            contentColor = if (hasMatch) scoreColor else CVBlue
                        ) {
                            Text(
                                if (hasMatch) "✦ Score do Matching" else "Score do CV",
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        Spacer(Modifier.height(4.dp))
                        Text(
                            analysis?.fileName ?: "",
                            color = CVSlate, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            "${analysis?.personName ?: ""} · ${analysis?.location ?: ""}",
                            color = CVGray600, fontSize = 12.sp
                        )
                        // The safe-call chain is true only when analysis is non-null and createdAt
                        // is non-empty, which is what the !! on the next line relies on.
                        if (analysis?.createdAt?.isNotEmpty() == true) {
                            Text(
                                "Analisado em ${analysis!!.createdAt}",
                                color = CVGray400, fontSize = 10.sp
                            )
                        }
                    }
                }
            }

            // Tab Row
            item {
                // Two buttons stand in for a tab bar. Tapping one only changes selectedTab.
                Row(Modifier.fillMaxWidth()) {
                    tabs.forEachIndexed { index, label ->
                        val selected = selectedTab == index
                        // weight(1f) splits the width evenly. The shape rounds the top-start
                        // corner only for index 0 and the top-end corner only for index 1, so the
                        // pair looks like one joined bar.
                        Button(
                            onClick = { selectedTab = index },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(topStart = if (index == 0) 12.dp else 0.dp, topEnd = if (index == 1) 12.dp else 0.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (selected) CVBlue else CVBorder,
                                contentColor = if (selected) Color.White else CVGray600
                            ),
                            contentPadding = PaddingValues(vertical = 10.dp)
                        ) {
                            Text(label, fontSize = 13.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
                        }
                    }
                }
            }

            // The report branch. Its items are composed only while tab 0 is selected; jdInput
            // lives above the LazyColumn, so the draft survives tab switches.
            if (selectedTab == 0) {
                item {
                    // The item is always emitted, but it has content only when a match exists.
                    if (hasMatch) {
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = CVBlue.copy(alpha = 0.05f)),
                            border = BorderStroke(1.dp, CVBlue.copy(alpha = 0.2f)),
                            shape = RoundedCornerShape(12.dp)
                        ) {
                            Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                                Text("✦", color = CVBlue, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                                Spacer(Modifier.width(12.dp))
                                Column {
                                    Text("A mostrar score do cruzamento CV×JD", color = CVBlue, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                                    Text("Navegue até ao separador seguinte para ajustar a descrição da vaga.", color = CVGray600, fontSize = 11.sp)
                                }
                            }
                        }
                    }
                }

                item {
                    // The summary card is skipped entirely when the summary is null or empty.
                    if (analysis?.summary?.isNotEmpty() == true) {
                        SectionCard("Resumo do perfil") {
                            Text(analysis?.summary ?: "", color = CVSlate, fontSize = 13.sp, lineHeight = 20.sp)
                        }
                    }
                }

                item {
                    // Each value is treated as a percentage from 0 to 100 by ScoreBar, and a
                    // missing value becomes 0. The fourth bar always shows matchRate; only its
                    // label changes with hasMatch.
                    SectionCard("Detalhamento do score") {
                        ScoreBar("Qualidade técnica e clareza", analysis?.clarityScore ?: 0f, CVBlue)
                        ScoreBar("Relevância da experiência", analysis?.impactScore ?: 0f, CVGreen)
                        ScoreBar("Abrangência de stack", analysis?.depthScore ?: 0f, CVAmber)
                        ScoreBar(if (hasMatch) "Match com a vaga" else "Match com mercado", analysis?.matchRate ?: 0f, Color(0xFF8B5CF6))
                    }
                }

                item {
                    SectionCard("Verificações de regras") {
                        // The == true comparisons turn a null rulesCompliance or a null field into
                        // false, so a missing object shows all five rules as failed.
                        val rc = analysis?.rulesCompliance
                        val rules = listOf(
                            (rc?.definedRole == true) to "Função/papel definido",
                            (rc?.quantifiedImpact == true) to "Impacto quantificado",
                            (rc?.sufficientTechDepth == true) to "Profundidade técnica suficiente",
                            (rc?.consistentExperience == true) to "Histórico consistente",
                            (rc?.clearAcademicBg == true) to "Formação acadêmica clara"
                        )
                        // Each pair is destructured into its pass flag and its label, in the order
                        // of the list above.
                        rules.forEach { (ok, label) -> RuleCheck(ok, label) }
                    }
                }
            } else {
                // The job-description branch: a single card holding the heading, the text field
                // and the submit row.
                item {
                    Card(
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = CVBgCard),
                        border = BorderStroke(1.dp, CVBorder)
                    ) {
                        Column(Modifier.padding(20.dp)) {
                            // The heading and hint switch between "adjust" and "add" wording
                            // depending on whether a match already exists.
                            Text(
                                if (hasMatch) "Ajustar Descrição da Vaga" else "Adicionar Descrição da Vaga",
                                color = CVSlate, fontSize = 15.sp, fontWeight = FontWeight.Bold
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                if (hasMatch) "Altere o texto e clique em \"Ajustar\" para atualizar o score." 
                                else "Cole o texto da vaga para descobrir compatibilidade.",
                                color = CVGray600, fontSize = 12.sp
                            )
                            Spacer(Modifier.height(16.dp))
                            
                            // The field is fixed at 300dp tall and edits only local state; nothing
                            // reaches the view model until the button is pressed.
                            OutlinedTextField(
                                value = jdInput,
                                onValueChange = { jdInput = it },
                                modifier = Modifier.fillMaxWidth().height(300.dp),
                                placeholder = { Text("Cole aqui a descrição da vaga...", color = CVGray400, fontSize = 12.sp) },
                                shape = RoundedCornerShape(12.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    unfocusedBorderColor = CVBorder,
                                    focusedBorderColor = CVBlue,
                                    unfocusedContainerColor = CVBgPage,
                                    focusedContainerColor = CVBgPage
                                )
                            )
                            
                            Spacer(Modifier.height(16.dp))
                            
                            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                if (hasMatch) {
                                    // Shown only after a match. It goes back on the navigation
                                    // stack instead of opening a new screen.
                                    TextButton(onClick = { navController.popBackStack() }) {
                                        Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp))
                                        Text("Nova análise", fontSize = 11.sp)
                                    }
                                }
                                Spacer(Modifier.weight(1f))
                                // Sends the current draft with the same analysisId. The button
                                // needs at least 50 characters (49 keeps it disabled) and no match
                                // in progress, so it cannot fire again while isMatching is true.
                                Button(
                                    onClick = { viewModel.match(analysisId, jdInput) },
                                    enabled = jdInput.length >= 50 && !isMatching,
                                    colors = ButtonDefaults.buttonColors(containerColor = CVBlue),
                                    shape = RoundedCornerShape(12.dp)
                                ) {
                                    // While matching, a small white spinner takes the place of the
                                    // star glyph, keeping the label's position steady.
                                    if (isMatching) {
                                        CircularProgressIndicator(Modifier.size(12.dp), color = Color.White, strokeWidth = 2.dp)
                                    } else {
                                        Text("✦", fontSize = 12.sp, color = Color.White)
                                    }
                                    Spacer(Modifier.width(8.dp))
                                    // The label reflects the in-progress state first, then whether
                                    // a match already exists.
                                    Text(
                                        if (isMatching) "A analisar..." 
                                        else if (hasMatch) "Ajustar análise" 
                                        else "Analisar compatibilidade",
                                        fontWeight = FontWeight.SemiBold, fontSize = 13.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Footer
            item {
                // A static footer, appended last in both tabs.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("⚡", fontSize = 10.sp)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        "Análise processada com Python + FastAPI + Groq LLM",
                        color = CVGray400, fontSize = 10.sp
                    )
                }
            }
        }

        // Composed after the LazyColumn in the same content lambda, so it is drawn on top of the
        // list. It ignores innerPadding and dims the whole content area.
        if (isMatching) {
            // Show full overlay
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)), Alignment.Center) {
                Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = CVBgCard)) {
                    Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(color = CVBlue)
                        Spacer(Modifier.height(12.dp))
                        Text("Calculando compatibilidade...", color = CVGray400, fontSize = 13.sp)
                    }
                }
            }
        }
    }
}

/**
 * Draws a 150dp ring: a full gray track with a colored arc on top, whose sweep follows the
 * animated score. The number is printed in the center.
 */
@Composable
fun AnimatedCircularScore(score: Int, color: Color) {
    // Maps the score to a fraction; for example, 80 becomes 0.8 and a sweep of 288°. The first
    // target is used as-is, and later changes, such as 0 turning into the loaded score, animate
    // over 1200 ms.
    val animatedProgress by animateFloatAsState(
        targetValue = score / 100f,
        animationSpec = tween(durationMillis = 1200),
        label = "score"
    )
    Box(
        modifier = Modifier.size(150.dp),
        contentAlignment = Alignment.Center
    ) {
        // Both arcs start at -90°, which is 12 o'clock, and run clockwise. The stroke width of 20
        // is in pixels, not dp, so the ring's thickness changes with screen density.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Track
            drawArc(
                color = CVGray100,
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                style = Stroke(
                    width = 20f, cap = StrokeCap.Round
                )
            )
            // Progress
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = 360f * animatedProgress,
                useCenter = false,
                style = Stroke(
                    width = 20f, cap = StrokeCap.Round
                )
            )
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Any score that is not positive shows "--" in gray instead of the number and color.
            Text(
                if (score > 0) "$score" else "--",
                color = if (score > 0) color else CVGray400,
                fontSize = 38.sp, fontWeight = FontWeight.ExtraBold
            )
            // The percent sign is drawn even when the number above is "--".
            Text("%", color = CVGray400, fontSize = 16.sp)
        }
    }
}

/**
 * A labeled horizontal bar for one value expected in the 0–100 range. A gray full-width track
 * holds a colored fill whose width animates toward value/100.
 */
@Composable
fun ScoreBar(label: String, value: Float, color: Color) {
    // For example, 62.5 becomes 0.625 of the track width, animated over 800 ms when the value
    // changes.
    val animatedWidth by animateFloatAsState(
        targetValue = (value / 100f),
        animationSpec = tween(800),
        label = "bar"
    )
    Column {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
            Text(label, color = CVGray600, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            // The label truncates, so 62.9 is shown as "62%" while the bar fills 62.9%.
            Text("${value.toInt()}%", color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(4.dp))
        Box(
            Modifier
                .fillMaxWidth().height(6.dp)
                .clip(RoundedCornerShape(50))
                .background(CVBorder)
        ) {
            // The fill sits inside the clipped track, so it starts at the left edge and takes the
            // animated fraction of the track's width.
            Box(
                Modifier
                    .fillMaxWidth(animatedWidth)
                    .height(6.dp)
                    .clip(RoundedCornerShape(50))
                    .background(color)
            )
        }
    }
}

/**
 * A bordered card with a bold title. The content lambda runs in ColumnScope, so its children stack
 * vertically below a 12dp gap with no extra spacing between them.
 */
@Composable
fun SectionCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = CVBgCard),
        border = BorderStroke(1.dp, CVBorder)
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(title, color = CVSlate, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            content()
        }
    }
}

/**
 * A single rule row: a green check when ok is true, otherwise a red cross, followed by the label.
 */
@Composable
fun RuleCheck(ok: Boolean, text: String) {
    Row {
        Icon(
            if (ok) Icons.Default.CheckCircle else Icons.Default.Close,
            null,
            modifier = Modifier.size(18.dp),
            tint = if (ok) CVGreen else CVRed
        )
        Spacer(Modifier.width(8.dp))
        Text(text, color = CVSlate, fontSize = 13.sp)
    }
}

/**
 * A small rounded label. Its border is the text color at 20% alpha over the given background.
 */
@Composable
fun KeyChip(text: String, textColor: Color, bgColor: Color) {
    Surface(
        shape = RoundedCornerShape(6.dp),
        color = bgColor,
        border = BorderStroke(1.dp, textColor.copy(alpha = 0.2f))
    ) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = textColor, fontSize = 11.sp, fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Lays the children out in a single full-width Row with a fixed gap between them; they do not wrap
 * onto new lines.
 */
@Composable
fun FlowRow(spacing: Dp, content: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) { content() }
}
