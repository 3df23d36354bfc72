/*
 * Gates heart rate measurement behind the camera permission. The open button requests CAMERA. A
 * grant starts HrCheckingActivity and finishes this screen. A denial sets permissionDenied, so the
 * next tap opens this app's system settings page instead of asking again. onResume clears the flag
 * once the permission is found granted. The start button gets an HrCheckClickListener built with
 * this activity and 1.
 */
package com.talrario.yyuanyr.activity.health

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.binding.HrCheckClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityHrCheckBinding

class HrCheckActivity : AppCompatActivity(R.layout.activity_hr_check) {
    val viewBinding by viewBinding(ActivityHrCheckBinding::bind)

    /**
     * Always returns 0.
     */
    fun getType(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Set to 1 when a request comes back with no grant. From then on the button opens this app's
     * system settings page instead of asking again, until a resume finds the permission granted.
     */
    @JvmField
    var permissionDenied = 0 // 1:用户拒绝了相机权限

    /**
     * Holds only CAMERA, so a permission result carries at most one grant entry.
     */
    @JvmField
    val permissions = ArrayList<String>().apply {
        add(Manifest.permission.CAMERA)
    }.toTypedArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        //返回
        viewBinding.readBack.setOnClickListener {
            finish()
        }

        //开启相机权限
        viewBinding.open.setOnClickListener {
            if (permissionDenied == 1){
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The settings intent targets this app by its package name.
                    data = Uri.parse("package:$packageName")
                }
                startActivity(intent)
            }else{
                // Request code 0 is the only code onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(this, permissions, 0)
            }

        }

        viewBinding.start.setOnClickListener(HrCheckClickListener(this, 1))

    }

    override fun onResume() {
        super.onResume()
        // This only resets the flag. It does not start the measurement screen, so the user must
        // tap again to be asked.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permissionDenied = 0
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("--------->","---------->onRequestPermissionsResult requestCode=$requestCode")
        when (requestCode) {
            0 -> {
                // Any entry that is not DENIED counts as a grant. An empty grantResults array
                // skips the loop and is treated as a denial.
                for (x in grantResults) {
                    //进入测试页面
                    if (x != PackageManager.PERMISSION_DENIED) {
                        val intent = Intent(this, HrCheckingActivity::class.java)
                        startActivity(intent)

                        // The return after finish skips the denial flag below.
                        finish()
                        viewBinding.copyright.visibility = View.GONE
                        return
                    }
                }
                //拒绝
                permissionDenied = 1
            }
        }

        viewBinding.copyright.visibility = View.GONE
    }
}
