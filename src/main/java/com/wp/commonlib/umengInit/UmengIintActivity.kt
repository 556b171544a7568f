/*
 * Shows a progress spinner while UmengManager initializes, then forwards to the activity named by
 * the launching intent and closes itself. It forwards whether the init succeeds or fails.
 */
package com.wp.commonlib.umengInit

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.wp.commonlib.CommonManager
import com.wp.commonlib.R
import com.wp.commonlib.utils.OnUmengInitListener
import com.wp.commonlib.utils.UmengManager

class UmengIintActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_umenginit)
        // indeterminateTintList exists only from API 21, so older devices keep the default spinner
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            val pb = findViewById<ProgressBar>(R.id.pb)
            pb.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(this,CommonManager.colorPrimary))
        }
        UmengManager.initUmeng(this,object :OnUmengInitListener{
            override fun onSuccess() {
                Log.e("xxx",Thread.currentThread().toString())
                skip()
            }

            override fun onFail() {
                skip()
            }

        })
    }

    /**
     * The launching intent must carry a Class under the "class" extra, since a missing extra makes
     * the cast throw. finish() takes this screen off the back stack.
     */
    private fun skip(){
        Log.e("555",intent.getSerializableExtra("class").toString())
        startActivity(Intent(this,intent.getSerializableExtra("class") as Class<*>))
        finish()
    }
}
