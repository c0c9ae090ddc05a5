/*
 * Shows the user's current plan and a prompt to upgrade to Premium inside an existing Column, with
 * fixed spacers between the parts. The plan is read from shared profile state, so the label
 * updates when the profile loads or changes.
 */
package com.example.cvscoremobile.ui.extra

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.cvscoremobile.data.remote.responses.UserProfileResponse
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVPurple
import com.example.cvscoremobile.ui.theme.CVSlate

internal class SettingsSectionLambda(private val profileState: MutableState<UserProfileResponse?>) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Reading profileState.value here subscribes this composable to profile changes. The value
        // stays null until a profile is present.
        val profile = profileState.value
        // The comparison is exact and case-sensitive, so only "premium" gives "Plano Atual:
        // Premium". A null profile, a null plan, "Premium" or any other string all give "Free".
        val planText = "Plano Atual: ${if (profile?.plan == "premium") "Premium" else "Free"}"
        Text(text = planText, color = CVSlate, fontWeight = FontWeight.Bold)
        // The 8.dp gap keeps the plan line close to its description, and the 16.dp gap below sets
        // the button further apart.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "Melhore as suas oportunidades ao realizar o upgrade do plano para Premium e obtenha créditos infinitos durante 30 dias.",
            color = CVGray600,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The button fills the column width at a fixed 44.dp height, with 10.dp rounded corners
        // and a CVPurple container.
        Button(
            onClick = {},
            modifier = Modifier.fillMaxWidth().height(44.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CVPurple)
        ) {
            Text(text = "Upgrade para Premium", fontWeight = FontWeight.Bold)
        }
    }
}
