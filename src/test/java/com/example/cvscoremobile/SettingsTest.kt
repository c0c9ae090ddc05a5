package com.example.cvscoremobile

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class SettingsTest : AppTest() {

    @Test
    fun savedNameShowsAfterReloadAndBlankNameIsRefused() {
        menu("Definições")
        replace(name, "   ")
        tapAndSee("Guardar Alterações", "O nome não pode estar vazio.")
        replace("   ", "Ana Costa")
        tapAndSee("Guardar Alterações", "Perfil atualizado com sucesso!")
        restart()
        menu("Definições")
        waitFor(hasText("Ana Costa") and !hasSetTextAction())
    }

    @Test
    fun passwordChangesAndItsErrorsShow() {
        menu("Definições")
        tap("Senha")
        fun attempt(current: String, new: String, confirm: String, message: String) {
            replace("Senha Atual", current)
            replace("Nova Senha", new)
            replace("Confirmar Nova Senha", confirm)
            tapAndSee("Alterar Senha", message)
        }
        attempt(password, "novaSenha123", "outraSenha123", "As senhas não coincidem.")
        attempt(password, "curta", "curta", "A nova senha deve ter pelo menos 8 caracteres.")
        attempt("errada123", "novaSenha123", "novaSenha123", "Senha incorreta.")
        attempt(password, "novaSenha123", "novaSenha123", "Senha alterada com sucesso!")
        assertEquals("novaSenha123", backend.users.getValue(email).password)
    }

    @Test
    fun planAndReferralTabsShowTheBackendsFigures() {
        backend.addReferral(email, "completed")
        backend.addReferral(email, "completed")
        backend.addReferral(email, "pending")
        menu("Definições")
        tap("Plano")
        waitFor("Plano Atual: Free")
        tap("Convites")
        waitFor("Código: CV", substring = true)
        waitFor(hasText("2") and hasAnySibling(hasText("VALIDADAS")))
        waitFor(hasText("1") and hasAnySibling(hasText("PENDENTES")))
        waitFor(hasText("0") and hasAnySibling(hasText("REJEITADAS")))
        waitFor(hasText("4 cr") and hasAnySibling(hasText("TOTAL GANHO")))
    }

    @Test
    fun deletedAccountCanNoLongerSignIn() {
        menu("Definições")
        tap("Zona de Perigo")
        waitFor(hasSetTextAction())
        compose.onNode(hasSetTextAction()).performTextInput("ELIMINAR")
        tap("Eliminar Conta Permanentemente")
        waitFor("Entre na sua conta")
        type("Email", email)
        type("Senha", password)
        tap("Entrar")
        waitFor("Credenciais inválidas")
    }

    @Test
    fun avatarUploadReachesTheBackend() {
        menu("Perfil")
        waitFor("Conta Activa")
        tap(hasContentDescription("Alterar foto"))
        pickFile("foto.png", byteArrayOf(1, 2, 3, 4))
        compose.waitUntil(10_000) { backend.users.getValue(email).avatarUrl != null }
        assertNotNull(backend.users.getValue(email).avatarUrl)
    }
}
