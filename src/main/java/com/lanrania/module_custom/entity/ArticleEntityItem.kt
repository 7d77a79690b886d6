package com.lanrania.module_custom.entity

/** An article course: its cover image address and title. */
data class ArticleEntityItem(val cover: String = "", val title: String = "")
