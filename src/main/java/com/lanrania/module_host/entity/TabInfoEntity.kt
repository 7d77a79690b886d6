package com.lanrania.module_host.entity

import androidx.annotation.StringRes
import com.lanrania.module_host.R

/** A main tab's title. */
data class TabInfoEntity(@StringRes val title: Int) {
    companion object {
        /** Home, Works, Mine: the order of MainActivity's pages. */
        val data = listOf(
            TabInfoEntity(R.string.tab_home),
            TabInfoEntity(R.string.tab_works),
            TabInfoEntity(R.string.tab_mine)
        )
    }
}
