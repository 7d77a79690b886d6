package com.lormetor.library

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Puzzle display settings, persisted; reading them in a composable recomposes it on change. */
object AppSettings {
    private var prefs: SharedPreferences? = null
    private val numbers = Setting("show_numbers", true)
    private val beadCodes = Setting("show_bead_codes", false)

    /** Show a label (colour number or bead code) on each cell. */
    var showNumbers: Boolean by numbers

    /** Label cells with bead codes instead of colour numbers. */
    var showBeadCodes: Boolean by beadCodes

    /** Reads the stored values; later changes are written back. */
    fun init(context: Context) {
        val p = context.applicationContext.getSharedPreferences("lormetor_settings", Context.MODE_PRIVATE)
        prefs = p
        listOf(numbers, beadCodes).forEach { it.state.value = p.getBoolean(it.key, it.default) }
    }

    private class Setting(val key: String, val default: Boolean) : ReadWriteProperty<Any, Boolean> {
        val state = mutableStateOf(default)
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = state.value
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            state.value = value
            prefs?.edit()?.putBoolean(key, value)?.apply()
        }
    }
}
