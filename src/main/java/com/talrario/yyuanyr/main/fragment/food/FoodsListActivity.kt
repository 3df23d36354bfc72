/*
 * Lists the recipes of one type, named by the "name" intent extra, in a single column. Tapping a
 * row opens FoodDetailsActivity with the row's recipe name and the type as "name" and
 * "classesName", so the details screen looks the recipe up again. A second list, rvSearch, shows
 * searchList through SearchAdapter, and its rows open the same screen with the whole Recipe as the
 * serializable "data" extra instead. Text typed into etSearch is handed to a SearchTextWatcher
 * built with this activity.
 */
package com.talrario.yyuanyr.main.fragment.food

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemRenderer
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.adapter.SearchAdapter
import com.talrario.yyuanyr.databinding.NewItemFoodListBinding
import com.talrario.yyuanyr.databinding.NewLayoutFoodListBinding
import com.talrario.yyuanyr.db.data.Recipe
import recipes.FoodRepository
import search.SearchTextWatcher

class FoodsListActivity : AppCompatActivity(R.layout.new_layout_food_list) {
    val viewBindingDelegate: ViewBindingProperty<FoodsListActivity, NewLayoutFoodListBinding> = viewBinding(NewLayoutFoodListBinding::bind)
    val viewBinding by viewBindingDelegate
    var typeName: String = ""
    val searchList = ArrayList<Recipe>()
    val searchTextWatcher = SearchTextWatcher(this)
    var searchAdapter: SearchAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // The launching intent must carry a "name" extra; without it the !! throws and the screen
        // never opens.
        typeName = intent.getStringExtra("name")!!

        val adapter = FoodListAdapter()
        // getList must return a list for typeName, because the !! throws on null.
        val filteredList = FoodRepository.getList(typeName)!!

        // 统一数据设置 + 刷新
        adapter.items = filteredList
        adapter.notifyDataSetChanged()

        viewBinding.rvFoodList.apply {
            // A grid with a span count of 1 lays rows out one per line, like a vertical list.
            layoutManager = GridLayoutManager(this@FoodsListActivity, 1)
            isNestedScrollingEnabled = false
            this.adapter = adapter
            // Keeps up to 10 off-screen rows bound before they go back to the shared recycle pool.
            setItemViewCacheSize(10)
        }

        // When recipesByType has an entry for typeName, that list replaces the getList result, so
        // the map's entry decides what is shown.
        FoodRepository.recipesByType[typeName]?.let {
            adapter.items = it
            adapter.notifyDataSetChanged()
        }

        viewBinding.ivBack.setOnClickListener{ finish() }

        searchAdapter = SearchAdapter(
            this@FoodsListActivity,
            searchList
        )
        viewBinding.rvSearch.layoutManager = LinearLayoutManager(this)
        viewBinding.rvSearch.adapter = searchAdapter
        searchAdapter?.notifyDataSetChanged()

        viewBinding.ivClose.setOnClickListener{
            finish()
        }

        // 设置“点击跳转详情”事件
        searchAdapter?.listener = ItemRenderer { recipe, _, _ ->
            startActivity(Intent(this@FoodsListActivity, FoodDetailsActivity::class.java).putExtra("data", recipe as Recipe))
        }
        viewBinding.etSearch.addTextChangedListener(searchTextWatcher)
        // Sets the bound root view as the content view after all listeners and adapters are
        // attached to it.
        setContentView(viewBinding.root)

    }

    inner class FoodListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Null is allowed and counts as zero rows in getItemCount.
         */
        var items: List<Recipe>? = listOf()

        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BannerViewHolder(
                NewItemFoodListBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.new_item_food_list, parent, false))
            )
        }

        override fun getItemCount(): Int = items?.size ?: 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as BannerViewHolder) {
                // A null entry at this position leaves the row unbound.
                items?.get(position)?.let { item ->
                    binding.tvName.text = item.name
                    binding.tvResults.text = item.results

                    binding.itemLayout.setOnClickListener {
                        Intent(this@FoodsListActivity, FoodDetailsActivity::class.java).apply {
                            // The name is read from items at click time by the position captured
                            // at bind time, so if items has been replaced since, the name at that
                            // index in the new list is sent.
                            putExtra("name", items?.get(position)?.name)
                            putExtra("classesName", typeName)
                            startActivity(this)
                        }
                    }
                }
            }
        }

        inner class BannerViewHolder(val binding: NewItemFoodListBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
