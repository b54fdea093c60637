package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout

//权重为1的LayoutParams
inline val EditClubRankParams: (LinearLayout.LayoutParams) -> Unit
    get() = {
        it.weight = 1f
    }
