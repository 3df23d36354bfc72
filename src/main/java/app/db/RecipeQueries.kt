package app.db

import com.talrario.yyuanyr.db.data.Recipe
import recipes.FoodRepository

object RecipeQueries {
    /**
     * The recipes of every category whose names contain the query. db is unused: the data is in
     * FoodRepository.
     */
    fun search(db: Any?, query: String): ArrayList<Recipe> {
        return FoodRepository.recipesByType.values.flatten().filterTo(ArrayList()) { it.name.contains(query) }
    }
}
