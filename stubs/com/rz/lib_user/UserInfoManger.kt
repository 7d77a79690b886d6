// Stand-in for the user/VIP library's UserInfoManger: there is no sign-in or billing here, so the user
// is never a VIP.
package com.rz.lib_user

object UserInfoManger {
    private var vip = false

    fun checkVip(): Boolean = vip
}
