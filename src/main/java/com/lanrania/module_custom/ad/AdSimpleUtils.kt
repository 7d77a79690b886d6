package com.lanrania.module_custom.ad

import android.app.Activity
import android.app.AlertDialog
import com.rz.lib_user.UserInfoManger

object AdSimpleUtils {

    /**
     * The pay gate in front of a paid feature ([type] 1 material, 2 export, 3 new work): a VIP goes
     * straight on to [block]; anyone else gets the pay prompt and [block] does not run.
     */
    fun checkShowPay(activity: Activity, type: Int, block: () -> Unit) {
        if (UserInfoManger.checkVip()) {
            block()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle("开通会员")
            .setMessage("该功能需要开通 VIP 会员后使用")
            .setPositiveButton("知道了", null)
            .show()
    }
}
