package com.rz.lib_user

/** Test-only switch: makes the user stand-in answer paid, or unpaid again (reset it after a test). */
fun setPaid(paid: Boolean) =
    UserInfoManger::class.java.getDeclaredField("vip").run { isAccessible = true; setBoolean(null, paid) }
