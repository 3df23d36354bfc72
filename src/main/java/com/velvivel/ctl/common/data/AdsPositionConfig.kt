/*
 * Holds one ad placement's settings as an immutable value, and @Keep stops code shrinkers from
 * stripping or renaming the class.
 */
package com.velvivel.ctl.common.data

import androidx.annotation.Keep

@Keep
data class AdsPositionConfig(
    val bizCode: String,
    val appId: Int,
    val name: String,
    val adPlacementId: String,
    val adPlatform: String,
    val adType: String,
    val parameter: String,
    val position: String,
    val sort: Int,
    val expireTime: String,
    val active: Int
)
