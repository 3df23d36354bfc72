/*
 * Lists the stored heart-rate history. onCreate sets up the close button and a vertical
 * RecyclerView backed by HRHistoryAdapter. It then parses the JSON array stored under "hr_list"
 * element by element into HrRecord objects, appends them to records and calls notifyDataSetChanged
 * so the rows are drawn.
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
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityHrHistoryBinding
import model.HrRecord

class HRHistoryActivity : AppCompatActivity(R.layout.activity_hr_history) {

    private val binding by viewBinding(ActivityHrHistoryBinding::bind)

    private val records = ArrayList<HrRecord>()

    private lateinit var adapter:HRHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Pads the root view by the system-bar insets so nothing sits under the status or
        // navigation bars after enableEdgeToEdge. The insets are returned so children can still
        // use them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }

        binding.ivClose.setOnClickListener {  finish() }

        // The adapter receives records while it is still empty. The list is filled only after
        // parsing, followed by notifyDataSetChanged.
        adapter = HRHistoryAdapter().apply {
            items = records
            context=this@HRHistoryActivity
        }

        binding.rvContent.adapter = adapter
        binding.rvContent.layoutManager = LinearLayoutManager(this)
        val hr_list= d_2.sp.getString("hr_list",null)
        val lists= ArrayList<HrRecord>()
        // Only a missing or empty value shows the no-data view, and "[]" hides it with no rows.
        if (!hr_list.isNullOrEmpty()){
            binding.lyNoData.visibility= View.GONE
            // If the stored text is not valid JSON, or is not a JSON array, this throws, and
            // nothing here catches it.
            val jsonArray = JsonParser.parseString(hr_list).asJsonArray
            jsonArray.forEach {
                val bean: HrRecord = Gson().fromJson(it, HrRecord::class.java)
                lists.add(bean)
            }
        }else{
            binding.lyNoData.visibility= View.VISIBLE
        }
        // records is created per instance and only appended to, so each new screen starts from an
        // empty list.
        records.addAll(lists)
        adapter.notifyDataSetChanged()

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
