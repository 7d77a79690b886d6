/*
 * Renders one bottom navigation bar entry per screen in bottomNavItems, inside the Row scope of a
 * navigation bar. Each entry gets an icon chosen from its screen. It is marked selected when the
 * current destination, or any graph that contains it, has that screen's route. Clicking it
 * navigates to the tab's route and keeps the state of the tab being left.
 */
package com.lormetor.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavDestination.Companion.hierarchy

class NavBarItemsContent(val bottomNavItems: List<Screen>, val currentDestination: NavDestination?, val navController: NavHostController) {
    @Composable
    operator fun RowScope.invoke() {
        bottomNavItems.forEach { screen ->
            val icon = when (screen) {
                Screen.Home -> Icons.Default.Home
                Screen.Explore -> Icons.Default.Search
                Screen.MyWork -> Icons.Default.List
            }
            // Selection walks the whole hierarchy, so a destination nested inside a tab's graph
            // still highlights that tab; a null currentDestination leaves every item unselected.
            NavigationBarItem(
                icon = { NavItemIcon(icon, screen) },
                label = { NavItemLabel(screen) },
                selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true,
                onClick = remember(navController, screen) {
                    {
                        navController.navigate(screen.route) {
                            // Pop up to the start destination of the graph to
                            // avoid building up a large stack of destinations
                            // on the back stack as users select items
                            popUpTo(navController.graph.findStartDestination().id) {
                                // saveState keeps the popped tab's back stack so that restoreState
                                // below can bring it back when the tab is picked again.
                                saveState = true
                            }
                            // Avoid multiple copies of the same destination when
                            // reselecting the same item
                            launchSingleTop = true
                            // Restore state when reselecting a previously selected item
                            restoreState = true
                        }
                    }
                },
            )
        }
    }
}
