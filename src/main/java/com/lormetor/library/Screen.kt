package com.lormetor.library

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** The three tabs of the bottom navigation bar, each with its route and label. */
sealed class Screen(val route: String, val label: String) {
    data object Home : Screen("home", "首页")
    // PixelArtDestination pops back to "gallery", the route of this tab.
    data object Explore : Screen("gallery", "探索")
    data object MyWork : Screen("my_work", "我的作品")
}

@Composable
fun NavItemIcon(icon: ImageVector, screen: Screen) {
    Icon(icon, contentDescription = screen.label)
}

@Composable
fun NavItemLabel(screen: Screen) {
    Text(screen.label)
}
