package com.quatara.footish.activity

import android.content.Intent
import android.view.WindowManager

import com.quatara.footish.R
import com.quatara.footish.base.BaseActivity
import com.quatara.footish.utils.ConnectUtil

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {

    private var mTimer: Disposable? = null

    override fun getLayout(): Int {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return R.layout.activity_splash
    }

    override fun init() {
        // Host selection runs before the splash timer starts.
        ConnectUtil.selectHost("https://api.example/v2/", "https://api-backup.example/v2/", 2000)
        // After three seconds the home screen opens and the splash finishes, so back does not
        // return here. Closing the splash before then cancels the timer in onDestroy.
        mTimer = Observable.timer(3, TimeUnit.SECONDS).subscribe {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimer?.dispose()
    }
}
