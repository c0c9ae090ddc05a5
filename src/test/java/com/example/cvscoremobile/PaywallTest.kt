package com.example.cvscoremobile

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PaywallTest : AppTest() {

    @Test
    fun submittedProofReachesBackendAndAddsNoCredit() {
        val balance = runBlocking { api.getCredits().creditsBalance }
        tap("Créditos")
        tap("Pro")
        compose.onNodeWithText("Enviar Comprovativo").assertIsNotEnabled()
        tap("Escolher comprovativo")
        pickFile("comprovativo.png", byteArrayOf(9, 8, 7))
        tap("Enviar Comprovativo")
        waitFor("Your submission has been received!", substring = true)
        val proof = backend.paymentProofs.single()
        assertEquals(email to "pro", proof.email to proof.packageId)
        assertEquals("pending", proof.status)
        assertEquals(balance, runBlocking { api.getCredits().creditsBalance })
    }
}
