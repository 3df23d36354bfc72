/*
 * Lists saved blood glucose records read from the "bg_list" preference string, a JSON array whose
 * elements Gson parses into BgRecord objects. When the string is missing or empty, emptyView is
 * shown instead.
 */
package com.talrario.yyuanyr.activity.health

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityBgHistoryBinding
import model.BgRecord

class BGHistoryActivity : AppCompatActivity(R.layout.activity_bg_history) {

    val viewBinding: ActivityBgHistoryBinding by viewBinding(ActivityBgHistoryBinding::bind)
    private val items = ArrayList<BgRecord>()

    lateinit var adapter: BGHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        viewBinding.back.setOnClickListener {
            finish()
        }

        adapter = BGHistoryAdapter()
        adapter.items = items
        adapter.context = this

        // Inside run, the name adapter refers to the RecyclerView's own property, so the
        // activity's adapter has to be reached through this@BGHistoryActivity.
        viewBinding.recyclerView.run {
            adapter = this@BGHistoryActivity.adapter
            layoutManager = LinearLayoutManager(this@BGHistoryActivity)
        }

        // If d_2.sp is null, the safe call leaves json null, which takes the empty-view branch.
        val sp = com.bumptech.glide.d_2.sp
        val json = sp?.getString("bg_list", null)

        val list = ArrayList<BgRecord>()
        if (!json.isNullOrEmpty()) {
            viewBinding.emptyView.visibility = View.GONE
            // A string that is not valid JSON, or is not a JSON array, throws from the parse here.
            // Each array element becomes one BgRecord.
            for (j in JsonParser.parseString(json).asJsonArray)
                list.add(Gson().fromJson(j, BgRecord::class.java)!!)
        } else {
            viewBinding.emptyView.visibility = View.VISIBLE
        }

        items.addAll(list)
        // Makes the list rebind all rows after the records are added.
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
