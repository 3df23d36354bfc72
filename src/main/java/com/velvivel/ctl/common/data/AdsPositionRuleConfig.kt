/*
 * An empty type with no members; @Keep protects it from code shrinking.
 */
package com.velvivel.ctl.common.data

import androidx.annotation.Keep

@Keep
class AdsPositionRuleConfig
