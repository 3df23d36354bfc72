package com.talrario.yyuanyr.db.data

import java.io.Serializable

/**
 * One recipe of the recipe asset; "classfication" is its category (菜谱, 粥, 酒, 茶饮, 汤羹).
 */
class Recipe(
    @JvmField var name: String = "",
    @JvmField var classfication: String = "",
    @JvmField var results: String = "",
    @JvmField var material: String = "",
    @JvmField var make_method: String = ""
) : Serializable
