package com.lanrania.module_custom.data

import android.content.Context

/** 素材点赞记录，按 assets 路径保存在 SharedPreferences 中 */
object LikeRepository {

    private const val PREFS_NAME = "bead_material_likes"
    private const val KEY_LIKED_PATHS = "liked_paths"

    fun isLiked(context: Context, assetPath: String): Boolean =
        assetPath in likedSet(context)

    /** 切换点赞状态并返回切换后的状态 */
    fun toggleLike(context: Context, assetPath: String): Boolean {
        // The stored set must not be modified in place, so a copy is edited and written back.
        val paths = likedSet(context).toMutableSet()
        val liked = !paths.remove(assetPath)
        if (liked) paths.add(assetPath)
        prefs(context).edit().putStringSet(KEY_LIKED_PATHS, paths).apply()
        return liked
    }

    /** 已点赞的素材路径，按路径排序 */
    fun getLikedPaths(context: Context): List<String> = likedSet(context).sorted()

    private fun likedSet(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_LIKED_PATHS, null).orEmpty()

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
