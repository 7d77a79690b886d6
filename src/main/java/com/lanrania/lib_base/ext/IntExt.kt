package com.lanrania.lib_base.ext

/** A random number from [from] to [to], both included. */
fun Int.Companion.randomRange(from: Int, to: Int): Int = (from..to).random()
