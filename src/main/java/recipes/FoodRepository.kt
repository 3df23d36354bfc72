package recipes

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrario.yyuanyr.db.data.Recipe

/**
 * The recipe data of the assets' recipes.json, grouped by category in the asset's order.
 */
object FoodRepository {
    val recipesByType = LinkedHashMap<String, ArrayList<Recipe>>()

    // 读取一次菜谱数据
    fun load(context: Context) {
        if (recipesByType.isNotEmpty()) return
        val json = context.assets.open("recipes.json").bufferedReader().use { it.readText() }
        val list: List<Recipe> = Gson().fromJson(json, object : TypeToken<List<Recipe>>() {}.type)
        for (recipe in list) {
            recipesByType.getOrPut(recipe.classfication) { ArrayList() }.add(recipe)
        }
    }

    fun getList(type: String): List<Recipe>? = recipesByType[type]

    val recipeDao = RecipeDao()

    class RecipeDao {
        /**
         * The recipes of the given names, in the names' order; a name not found is left out.
         */
        fun queryByNames(names: List<String>): ArrayList<Recipe> {
            val all = recipesByType.values.flatten()
            return names.mapNotNullTo(ArrayList()) { name -> all.firstOrNull { it.name == name } }
        }
    }
}
