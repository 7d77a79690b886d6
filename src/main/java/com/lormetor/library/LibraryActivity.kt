/*
 * Builds the app's shared services once per activity creation and hands them to every screen.
 * Settings and file utilities are initialised, one database yields the puzzle and pixel-art
 * repositories, and the lifecycle scope runs the screens' background jobs. The composed UI is a
 * themed Scaffold whose NavHost maps each route string to a route object. The current back-stack
 * entry, observed as state, decides whether the bottom bar is drawn.
 */
package com.lormetor.library

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lanrania.lib_base.utils.IFileUtils
import com.lormetor.library.data.AppDatabase
import com.lormetor.library.data.PixelArtRepository
import com.lormetor.library.data.PuzzleRepository
import com.lormetor.library.ui.theme.LormeTorTheme

/** The library's start: every route in one NavHost, the three tabs in the bottom bar on their own routes. */
class LibraryActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialised before the database and the UI, so any route composed afterwards finds them
        // ready, including the gallery export through IFileUtils.instance.
        AppSettings.init(this)
        IFileUtils.instance.init(applicationContext)
        val db = AppDatabase.getInstance(this)
        // One repository instance per onCreate is shared by every route below, so all screens read
        // and write the same database through it.
        val puzzleRepository = PuzzleRepository(db.savedPuzzleDao(), db.placementEventDao())
        val pixelArtRepository = PixelArtRepository(db.pixelArtDao())
        // Jobs the routes launch here, such as openConfig or an export, are cancelled when the
        // activity is destroyed.
        val scope = lifecycleScope
        // Shared by the puzzle and completion routes; LongType parses the path segment, so
        // "puzzle/12" yields the Long 12.
        val puzzleIdArg = listOf(navArgument("puzzleId") { type = NavType.LongType })

        setContent {
            LormeTorTheme {
                val navController = rememberNavController()
                // Observed as state, so each navigation recomposes the Scaffold and re-checks
                // whether the bar belongs on the new route.
                val backStackEntry by navController.currentBackStackEntryAsState()
                val tabs = listOf(Screen.Home, Screen.Explore, Screen.MyWork)
                Scaffold(bottomBar = {
                    // Only the tabs show the bar: other routes save or ask on leaving, which a tab tap would skip.
                    if (tabs.any { it.route == backStackEntry?.destination?.route }) NavigationBar {
                        with(NavBarItemsContent(tabs, backStackEntry?.destination, navController)) { invoke() }
                    }
                }) { innerPadding ->
                    NavHost(navController, startDestination = Screen.Home.route, modifier = Modifier.padding(innerPadding)) {
                        composable(Screen.Home.route) { with(HomeDestination(navController)) { invoke(it) } }
                        composable(Screen.Explore.route) { GalleryRoute(scope, puzzleRepository, navController)(this, it) }
                        composable(Screen.MyWork.route) { HistoryRoute(puzzleRepository, pixelArtRepository, navController)(this, it) }
                        composable("camera") { CameraRoute(scope, navController)() }
                        composable("gallery_picker") { ImagePickerRoute(scope, this@LibraryActivity, navController)(this, it) }
                        composable("pixel_art_config") { PixelArtConfigRoute(scope, pixelArtRepository, navController)(this, it) }
                        // bitmap_data holds the URL-safe Base64 PNG built by openConfig; the
                        // URL-safe alphabet avoids '/', which would split this path segment.
                        composable("config/{bitmap_data}", listOf(navArgument("bitmap_data") { type = NavType.StringType })) {
                            ConfigRoute(scope, puzzleRepository, navController)(this, it)
                        }
                        composable("puzzle/{puzzleId}", puzzleIdArg) { with(PuzzleRouteContent(puzzleRepository, scope, navController)) { Content(it) } }
                        composable("completion/{puzzleId}", puzzleIdArg) { with(CompletionDestination(puzzleRepository, navController)) { invoke(it) } }
                        composable("pixel_art/{artId}", listOf(navArgument("artId") { type = NavType.LongType })) {
                            with(PixelArtDestination(pixelArtRepository, navController, scope)) { invoke(it) }
                        }
                    }
                }
            }
        }
    }
}
