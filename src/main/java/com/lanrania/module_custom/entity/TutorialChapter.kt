package com.lanrania.module_custom.entity

/** A tutorial chapter; coverImage names a picture in assets 拼豆教程/, or none. */
data class TutorialChapter(val coverImage: String? = null, val title: String = "", val summary: String = "")
