package com.example.cvscoremobile.ui.paywall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.PaywallPackageRow(
    selectedPackage: MutableState<String>
) {

    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.fillMaxWidth()
    ) {

        // This string must equal the one compared in the card's selected argument, or tapping it
        // never highlights the card.
        // Reading selectedPackage.value here recomposes the row on each selection change; equal
        // weights split the width evenly between both cards.
        PackageCard(
            "Starter",
            "2000 AOA",
            "2 Créditos",
            selectedPackage.value == "starter",
            { selectedPackage.value = "starter" },
            Modifier.weight(1f)
        )

        PackageCard(
            "Pro",
            "4500 AOA",
            "5 Créditos",
            selectedPackage.value == "pro",
            { selectedPackage.value = "pro" },
            Modifier.weight(1f)
        )
    }
}
