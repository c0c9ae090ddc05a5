/*
 * Holds two small paywall pieces: a clickable package card whose background, border width and
 * title colour switch on the selected flag, and a submit button label that shows a spinner in
 * place of its text while a submission runs. Neither holds state of its own; the screen owns the
 * selection and the submitting flag and passes them in.
 */
package com.example.cvscoremobile.ui.paywall

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBlueBg
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVSlate

/**
 * A credit package; the selected one gets a thick blue border on a blue background.
 */
@Composable
fun PackageCard(title: String, price: String, credits: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // clickable is chained after the caller's modifier, so any padding the caller adds lies
    // outside the tappable area.
    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = if (selected) CVBlueBg else Color.White),
        border = if (selected) BorderStroke(2.dp, CVBlue) else BorderStroke(1.dp, CVBorder)
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(title, color = if (selected) CVBlue else CVSlate, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(price, color = CVSlate, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
            Text(credits, color = CVGray600, fontSize = 12.sp)
        }
    }
}

/**
 * Takes the state holder rather than a Boolean, so the flag is read here and a change to it
 * recomposes this label.
 */
@Composable
fun PaywallButtonLabel(isSubmitting: MutableState<Boolean>) {
    if (isSubmitting.value) {
        // A 20 dp white spinner with a thin stroke, small enough to sit inside the button where
        // the text would be.
        CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text("Enviar Comprovativo", fontWeight = FontWeight.Bold)
    }
}
