/*
 * Acts only after each edit, leaving the other two callbacks empty. It rebuilds the activity's
 * searchList from RecipeQueries and notifies the adapter, then shows or hides rvSearch to match
 * the query.
 */
package search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.db.RecipeQueries
import com.talrario.yyuanyr.main.fragment.food.FoodsListActivity

/**
 * The food list's search box: each change lists the matching recipes; an empty box hides the list.
 */
class SearchTextWatcher(private val activity: FoodsListActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is treated as an empty query.
        val query = s?.toString() ?: ""
        // Clearing first means old results never remain, even when the new query is empty.
        activity.searchList.clear()
        if (query.isNotEmpty()) {
            activity.searchList.addAll(RecipeQueries.search(null, query))
        }
        // Skipped when the activity has no adapter yet; the list is still updated.
        activity.searchAdapter?.notifyDataSetChanged()
        activity.viewBinding.rvSearch.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
    }
}
