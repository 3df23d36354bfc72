/*
 * Shows one recipe's name, results, material and make method. The recipe comes either whole from
 * the launching intent's serializable "data" extra, or is looked up in
 * FoodRepository.recipesByType using the "classesName" and "name" string extras. The "data" extra
 * takes precedence, and the lookup runs only when it is absent.
 */
package com.talrario.yyuanyr.main.fragment.food

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.NewLayoutFoodDetailsBinding
import com.talrario.yyuanyr.db.data.Recipe
import com.velvivel.ctl.app.BaseActivity
import recipes.FoodRepository

class FoodDetailsActivity : BaseActivity(R.layout.new_layout_food_details) {
    val viewBindingDelegate: ViewBindingProperty<FoodDetailsActivity, NewLayoutFoodDetailsBinding> = viewBinding(NewLayoutFoodDetailsBinding::bind)
    val viewBinding by viewBindingDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Edge-to-edge lets the layout draw under the system bars, so the root view "main" is
        // padded by the bar insets to keep content clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        if (intent.getSerializableExtra("data") != null) {
            val data = intent.getSerializableExtra("data") as Recipe
            viewBinding.tvName.text = data.name
            viewBinding.tvResults.text = data.results
            viewBinding.tvMaterial.text = data.material
            viewBinding.tvMakeMethod.text = data.make_method
        } else {
            val classesName: String? = intent.getStringExtra("classesName")
            val name: String? = intent.getStringExtra("name")
            val arrayList = FoodRepository.recipesByType[classesName]
            if (arrayList != null) {
                // Keeps the recipes of that type whose name equals the "name" extra, and the first
                // match is shown.
                val list = arrayList.filter { it.name == name }

                val recipe: Recipe? = list[0]
                if (recipe != null) {
                    viewBinding.tvName.text = recipe.name
                    viewBinding.tvResults.text = recipe.results
                    viewBinding.tvMaterial.text = recipe.material
                    viewBinding.tvMakeMethod.text = recipe.make_method
                }
            }
        }

        // The back arrow closes this screen and returns to whatever launched it.
        viewBinding.ivBack.setOnClickListener { finish() }
    }
}
