/*
 * Drives the analysis screens end to end against the stub backend that the base class starts, the
 * way a user would: tapping labelled controls, answering the file picker and waiting for expected
 * text to appear. The cases cover scoring from a CV's text, a failed upload followed by a weak
 * one, a match rate that follows the job words, and a request for an analysis made under a
 * different session.
 */
package com.example.cvscoremobile

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import com.example.cvscoremobile.data.local.AuthPreferences
import org.junit.Test

class AnalysisTest : AppTest() {

    /**
     * Matches a value only when a sibling node carries the label, so that "100%" is tied to its
     * own bar rather than to any 100% on screen.
     */
    private fun bar(label: String, value: String) = hasText(value) and hasAnySibling(hasText(label))

    @Test
    fun uploadedCvOpensAnalysisScoredFromItsText() {
        tap("Upload de CV")
        tap("Escolher ficheiro")
        // Answers the picker that the previous tap opened with cvText's bytes as ana_cv.txt.
        pickFile("ana_cv.txt", cvText.toByteArray())
        waitFor("Detalhamento do score")
        waitFor("Ana Silva · Luanda")
        waitFor("Engenheira de software com 6 anos de experiência em aplicações móveis.", substring = true)
        // All five sections are there; two statements carry figures; seven tech words
        waitFor(bar("Qualidade técnica e clareza", "100%"))
        waitFor(bar("Relevância da experiência", "50%"))
        waitFor(bar("Abrangência de stack", "87%"))
        waitFor("Score do CV")
    }

    @Test
    fun weakCvScoresLowAndUploadFailureStaysOnScreen() {
        tap("Upload de CV")
        tap("Escolher ficheiro")
        // An empty file is expected to fail and to leave the picker button available, which the
        // second pick depends on.
        pickFile("vazio.txt", ByteArray(0))
        waitFor("Erro ao enviar o CV", substring = true)
        tap("Escolher ficheiro")
        // Two lines with no sections, figures or tech words, so both bars are expected to show 0%.
        pickFile("fraco.txt", "Joao\nGosto de futebol.".toByteArray())
        waitFor(bar("Qualidade técnica e clareza", "0%"))
        waitFor(bar("Abrangência de stack", "0%"))
    }

    @Test
    fun matchRateFollowsTheJobWordsFoundInTheCv() {
        // Uploads through the API rather than the screen, so the analysis already exists when the
        // history is opened.
        uploadCv("match.txt")
        menu("Histórico")
        tap("match.txt")
        tap("Descrição da Vaga")
        type("Cole aqui a descrição da vaga...", "kotlin android docker python, kotlin android docker python")
        tap("Analisar compatibilidade")
        waitFor("✦ Score do Matching")
        waitFor("100")
        // Kotlin, Android, Docker and Python all appear in cvText's skills, so the first text
        // matches 100. The new text adds four words the CV lacks, so 4 of 8 match and the score
        // drops to 50.
        replace("kotlin android docker python, kotlin android docker python", "kotlin android docker python marketing vendas contabilidade seguros")
        tap("Ajustar análise")
        waitFor("50")
    }

    @Test
    fun analysisOfAnotherUserShowsTheError() {
        uploadCv("alheio.txt")
        menu("Histórico")
        // Once the screens settle the dashboard, which lists alheio.txt too, has left
        compose.waitForIdle()
        waitFor("alheio.txt")
        // The row was listed for its owner; the app now holds another user's session
        val other = backend.signIn("Outro", "outro@example.com", "outro12345")
        // Stores the other user's token in both slots, so the next request goes out under that
        // session.
        AuthPreferences(context).saveTokens(other, other)
        tap("alheio.txt")
        // The owner's analysis must be refused for the new session and reported on screen.
        waitFor("Erro ao carregar a análise", substring = true)
    }
}
