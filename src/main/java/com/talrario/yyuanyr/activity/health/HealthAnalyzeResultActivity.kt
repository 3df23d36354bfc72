/*
 * Shows an analysis result screen from three Int extras, "bpState", "bgState" and "hrState", on
 * the launching intent. Each extra picks one of four string resources for its own text view. The
 * advice text is drawn at random from four strings. A missing extra counts as 0. Since
 * edge-to-edge is enabled, the root view is padded by the system bar insets, and the back button
 * finishes the screen.
 */
package com.talrario.yyuanyr.activity.health

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityAnalyzeResultBinding
import kotlin.random.Random

class HealthAnalyzeResultActivity : AppCompatActivity(R.layout.activity_analyze_result) {

    private val viewBinding by viewBinding(ActivityAnalyzeResultBinding::bind)

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val mainView = findViewById<View>(R.id.main)
        // Padding by the system bar insets keeps the content out from under the status and
        // navigation bars that edge-to-edge drawing overlaps. The insets are returned unconsumed,
        // so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mainView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        //返回
        viewBinding.readBack.setOnClickListener {
            finish()
        }

        //--------状态信息------------------
        val bpState = intent.getIntExtra("bpState", 0)
        val bgState = intent.getIntExtra("bgState", 0)
        val hrState = intent.getIntExtra("hrState", 0)
        // Only 0 to 3 are handled here and in the two blocks below. Any other value matches no
        // branch, so that view keeps whatever text the layout gives it.
        when(bpState){
            0 -> {viewBinding.bpState.text = getString(R.string.state_0)}
            1 -> {viewBinding.bpState.text = getString(R.string.state_1)}
            2 -> {viewBinding.bpState.text = getString(R.string.state_2)}
            3 -> {viewBinding.bpState.text = getString(R.string.state_3)}
        }
        when(bgState){
            0 -> {viewBinding.bgState.text = getString(R.string.current_6)}
            1 -> {viewBinding.bgState.text = getString(R.string.current_7)}
            2 -> {viewBinding.bgState.text = getString(R.string.current_8)}
            3 -> {viewBinding.bgState.text = getString(R.string.current_9)}
        }
        when(hrState){
            0 -> {viewBinding.hrState.text = getString(R.string.state_a)}
            1 -> {viewBinding.hrState.text = getString(R.string.state_b)}
            2 -> {viewBinding.hrState.text = getString(R.string.state_c)}
            3 -> {viewBinding.hrState.text = getString(R.string.state_d)}
        }

          //--------建议------------------
        when(Random.nextInt(4)){
            0 -> {viewBinding.content.text = getString(R.string.current_0)}
            1 -> {viewBinding.content.text = getString(R.string.current_1)}
            2 -> {viewBinding.content.text = getString(R.string.current_2)}
            3 -> {viewBinding.content.text = getString(R.string.current_3)}
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
