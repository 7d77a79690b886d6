package com.lanrania.module_custom.entity

/** 拼豆素材：assets 内的图片路径、分类名与点赞数 */
data class BeadMaterialItem(
    val assetPath: String,
    val category: String,
    val likeCount: Int
)
