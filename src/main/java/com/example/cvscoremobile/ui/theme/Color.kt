/*
 * Defines fixed Compose colours for backgrounds, surfaces and text in dark and light variants,
 * plus three indigo shades.
 */
package com.example.cvscoremobile.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each literal is ARGB, so a leading FF byte means fully opaque.
 */
val Indigo500 = Color(0xFF6366F1)
val Indigo400 = Color(0xFF818CF8)
val Indigo600 = Color(0xFF4F46E5)

val DarkBackground = Color(0xFF0F172A)
val DarkSurface = Color(0xFF1E293B)
val DarkSurfaceGlass = Color(0x991E293B) // 60% alpha
val LightBackground = Color(0xFFF8FAFC)
val LightSurface = Color(0xFFFFFFFF)
val LightSurfaceVariant = Color(0xFFF1F5F9)

val TextPrimaryDark = Color(0xFFF8FAFC)
val TextSecondaryDark = Color(0xFF94A3B8)
val TextPrimaryLight = Color(0xFF0F172A)
val TextSecondaryLight = Color(0xFF475569)
