/*
 * Sends follow, like and watch-count requests to the server through HttpUtil for a watch screen.
 * Only a successful follow request reports back, by showing a toast and calling
 * WatchView.onFocusView. Like and watch-count results are dropped, apart from the base callback's
 * error handling.
 */
package com.quatara.footish.fragment.presenter

import android.content.Context

import com.quatara.footish.R
import com.quatara.footish.api.HttpUtil
import com.quatara.footish.api.RequestCallback
import com.magic.commonlib.utils.SPUtil
import com.magic.commonlib.utils.ToastUtil

import java.util.TreeMap

class WatchPresenter(private val mContext: Context, private val mWatchView: WatchView) : WatchPresenterImp {

    override fun onFocus(id: String, isFocus: Boolean) {
        // The follow flag is sent as text: true becomes "1", and false stays "0".
        var focus = 0
        if (isFocus) {
            focus = 1
        }
        HttpUtil.getInstance(mContext).get("UserFollowAction", true, String::class.java,
            object : RequestCallback<String>() {
                override fun onSuccess(result: String?) {
                    ToastUtil.show(mContext, R.string.focus_success)
                    mWatchView.onFocusView()
                }

                override fun onError(error: String?) {
                    // The base error handling runs first, then a failure toast is shown, and the
                    // view is not notified.
                    super.onError(error)
                    ToastUtil.show(mContext, R.string.focus_failure)
                }

            }, "to_foot_love_id", id, "follow", focus.toString())
    }

    override fun onLike(id: String, like: Boolean) {
        // TreeMap keeps the parameters sorted by key, so "liked" comes before "workid".
        val map = TreeMap<String, String>()
        map["workid"] = id
        if (like) {
            map["liked"] = "1"
        } else {
            map["liked"] = "0"
        }
        HttpUtil.getInstance(mContext).get("LikeWork", map, String::class.java,
            object : RequestCallback<String>() {
                override fun onSuccess(result: String?) {
                }

                override fun onError(error: String?) {
                    super.onError(error)
                }

            })
    }

    override fun addWatchCount(vID: Int) {
        // Passes the saved login state from SPUtil as the second argument, where onFocus passes a
        // fixed true.
        HttpUtil.getInstance(mContext).post("WorkAddWatchCount", SPUtil.getInstance(mContext).isLoginState(),
            String::class.java, object : RequestCallback<String>() {
                override fun onSuccess(result: String?) {
                }

                override fun onError(error: String?) {
                    super.onError(error)
                }

            }, "work_id", vID.toString())
    }
}
