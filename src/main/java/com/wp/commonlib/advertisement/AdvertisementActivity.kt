/*
 * Launch screen that decides whether to show a full-screen advertisement before moving on. It
 * requests push info through ApiService and stores it in UserManager.pushInfo. It then either
 * shows the ad or hands off to UserManager.skip, and a failed request goes straight to toMain.
 * Showing the ad loads the image, then runs a one-second countdown. The countdown's Disposable is
 * shared by the tick handler, toMain and onDestroy.
 */
package com.wp.commonlib.advertisement

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dranetor.fifa.advertisement.GlideManager
import com.wp.commonlib.R
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.PushResp
import com.wp.commonlib.umengInit.UmengIintActivity
import com.wp.commonlib.utils.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_advertisement.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class AdvertisementActivity:AppCompatActivity(){


    /**
     * Timer subscription for the countdown; toMain and onDestroy dispose it so ticks stop once the
     * screen closes.
     */
    var disposable: Disposable ? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advertisement)

        ApiService.getInstance(this@AdvertisementActivity)?.getPush(object : ApiService.OnFinishListener<PushResp>() {
            override fun onFail(t: Throwable) {
                toMain()
            }

            override fun onResp(t: PushResp) {
                UserManager.pushInfo = t
                if (UserManager.canGoFullscreenAdvertisement())
                initAd()
                else
                    UserManager.skip(this@AdvertisementActivity)
            }
        })

    }

    private fun initAd() {
        val res = UserManager.pushInfo

        if (res==null)
           UserManager.skip(this)
        else {
            GlobalScope.launch(Dispatchers.Main) {
            try {
                // This puts a 30000 ms limit on the setup block; a timeout throws, and the catch
                // below falls back to toMain.
                withTimeout(30000) {
                   GlideManager.loadImage(this@AdvertisementActivity,res.fullscreen_ad!!.images,img)
                    rlPb.visibility = View.GONE
                    tvTime.setOnClickListener {
                        toMain()
                    }
                    img.setOnClickListener {
                        UserManager.goSystemWeb(this@AdvertisementActivity,res.fullscreen_ad!!.url)
                }
                    tvTime.text = "${res.fullscreen_ad!!.ad_countdown} 跳过"

                    // interval emits 0, 1, 2 and so on, one second apart, on the io scheduler. The
                    // values are moved to the main thread so the label can be updated.
                    disposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { t->
                            val sec = (res.fullscreen_ad!!.ad_countdown -1 - t)
                            if (sec==0L){
                                disposable?.dispose()
                                toMain()
                            }
                            tvTime.text = "$sec 跳过"
                        }
                }

            }catch (e:Exception){
                Log.e("e","超时了")
                e.printStackTrace()
                toMain()
            }
        }

        }

    }

     fun toMain() {
        finish()
        disposable?.dispose()
        val intent = Intent(this,
            UmengIintActivity::class.java)
        // Passes on the "class" extra this activity received, so UmengIintActivity gets it
        // unchanged.
        intent.putExtra("class",getIntent().getSerializableExtra("class"))
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

}
