package com.lanrania.module_custom.entity

/** A video course: its title and its episodes, the first of which gives the cover. */
data class VideoPlayEntity(val title: String = "", val children: List<Child> = emptyList()) {
    /** One episode of the course. */
    data class Child(val cover: String? = null)
}
