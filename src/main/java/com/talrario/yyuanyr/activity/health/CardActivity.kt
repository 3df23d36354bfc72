/*
 * Shows a daily check-in card and records the check-in. onCreate picks one of five banner images
 * at random, with a background colour matched to it, and fills in today's month, day and weekday.
 * It then reads the JSON string array under "card_list", puts today's date first and writes the
 * whole list back. Each time the screen is created one more date is stored, with no check for a
 * date already present.
 */
package com.talrario.yyuanyr.activity.health

import android.graphics.Color
import android.os.Bundle
import android.content.SharedPreferences
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.d_2
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityCardBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import java.util.Random

class CardActivity : AppCompatActivity(R.layout.activity_card) {

    private val binding by viewBinding(ActivityCardBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }


        binding.tvClose.setOnClickListener { finish() }
        val list= mutableListOf(
            R.drawable.icon_card_banner_1,
            R.drawable.icon_card_banner_2,
            R.drawable.icon_card_banner_3,
            R.drawable.icon_card_banner_4,
            R.drawable.icon_card_banner_5,
        )
        // nextInt(5) returns 0 to 4. That range matches both the five entries of list and the five
        // branches of the when below, so adding a banner means changing the bound, the list and
        // the branches together.
        val pos: Int = Random().nextInt(5)
        binding.ivContent.setImageResource(list[pos])

        // background color matching the chosen banner
        when(pos){
            0->{
                binding.lyBackground.setBackgroundColor(Color.parseColor("#FFB5E5E9"))
            }
            1->{
                binding.lyBackground.setBackgroundColor(Color.parseColor("#FFF8CCB3"))
            }
            2->{
                binding.lyBackground.setBackgroundColor(Color.parseColor("#FFE7F4BF"))
            }
            3->{
                binding.lyBackground.setBackgroundColor(Color.parseColor("#FFFFF1B8"))
            }
            4->{
                binding.lyBackground.setBackgroundColor(Color.parseColor("#FFDDC8D7"))
            }
        }

        // Locale.US keeps the month abbreviation in English whatever the device language.
        // "MMM/yyyy" gives a three-letter month, a slash and a four-digit year, and "dd" always
        // gives two digits.
        val sdfMonth = SimpleDateFormat("MMM/yyyy", Locale.US)
        val sdfDay = SimpleDateFormat("dd", Locale.US)
        val englishMonth = sdfMonth.format(Date())
        val englishDay= sdfDay.format(Date())
        binding.tvMonth.setText(englishMonth)
        val localDate = LocalDate.now()
        // getValue numbers Monday as 1 through Sunday as 7, so subtracting 1 indexes the
        // Monday-first weeks array. For example, a Wednesday gives 3 and shows weeks[2].
        val dayOfWeek = localDate.dayOfWeek.getValue()
        val weeks = arrayOf<String?>("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日")
        binding.tvWeek.setText(weeks[dayOfWeek-1])
        binding.tvDay.setText(englishDay)

        lateinit var  edit: SharedPreferences.Editor

        val gson = Gson()
        val card_list= d_2.sp.getString("card_list",null)
        val lists= mutableListOf<String>()
        // A missing or empty value leaves lists empty, so the else branch below stores a
        // one-element list.
        if (!card_list.isNullOrEmpty()){
            val jsonArray = JsonParser.parseString(card_list).asJsonArray
            jsonArray.forEach {
                val bean: String = gson.fromJson(it, String::class.java)
                lists.add(bean)
            }
        }
        // Both branches leave today's date first. Inserting at index 0 puts each new date ahead of
        // older ones, so a stored list of two dates becomes three with today at position 0.
        if (lists.isNotEmpty()){
            // Unlike the formatters above, this one uses the device's default locale.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val date = sdf.format(Date(System.currentTimeMillis()))
            lists.add(0,date)
            edit = d_2.sp.edit()
            edit.putString("card_list", gson.toJson(lists))
            edit.apply()
        }else{
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val date = sdf.format(Date(System.currentTimeMillis()))
            lists.add(date)
            edit = d_2.sp.edit()
            edit.putString("card_list", gson.toJson(lists))
            edit.apply()

        }

    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
