/*
 * Groups the ad position configs with their rule configs, and @Keep protects the class from
 * shrinking.
 */
package com.velvivel.ctl.common.data

import androidx.annotation.Keep

@Keep
data class AdsPositionConfigInfo(
    val positionConfigs: List<AdsPositionConfig>,
    val positionRuleConfigs: List<AdsPositionRuleConfig>
)
