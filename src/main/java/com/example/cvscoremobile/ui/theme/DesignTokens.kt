/*
 * Declares brand colours and background tints as top-level Compose Color constants in the same
 * package as Color.kt. Each brand accent of blue, purple, green, amber and red has a same-named Bg
 * value. The gray values follow the backgrounds.
 */
package com.example.cvscoremobile.ui.theme

import androidx.compose.ui.graphics.Color

// ── Brand colours ────────────────────────────────────────────────────────────
val CVBlue    = Color(0xFF0066CC)   // primary blue
val CVBlue2   = Color(0xFF0052A3)   // dark blue
val CVPurple  = Color(0xFFB026FF)   // purple
val CVGreen   = Color(0xFF22C55E)   // green
val CVAmber   = Color(0xFFF59E0B)   // amber
val CVRed     = Color(0xFFEF4444)   // red
val CVSlate   = Color(0xFF0D2A4A)   // dark

// ── Backgrounds ──────────────────────────────────────────────────────────────
val CVBgPage       = Color(0xFFF5F7FA)
val CVBgCard       = Color(0xFFFFFFFF)
val CVBlueBg       = Color(0xFFEFF6FF)
val CVPurpleBg     = Color(0xFFF5F0FF)
val CVGreenBg      = Color(0xFFF0FDF4)
val CVAmberBg      = Color(0xFFFFFBEB)
val CVRedBg        = Color(0xFFFEF2F2)
val CVBorder       = Color(0xFFE2E8F0)
/**
 * These three grays equal LightSurfaceVariant, TextSecondaryDark and TextSecondaryLight in
 * Color.kt.
 */
val CVGray100      = Color(0xFFF1F5F9)
val CVGray400      = Color(0xFF94A3B8)
val CVGray600      = Color(0xFF475569)
