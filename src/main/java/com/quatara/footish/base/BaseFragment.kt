package com.quatara.footish.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.ButterKnife
import com.quatara.footish.entity.eventbus.EventMessage
import com.quatara.footish.entity.login.LoginEntitiy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the tabs and their child pages: inflates getLayoutRes() and binds ButterKnife, then
 * runs setTitle, initView and loadData once the view exists. The helpers are those of
 * BaseActivity, as extensions for the Kotlin pages.
 */
abstract class BaseFragment : Fragment() {

    protected lateinit var mActivity: BaseActivity

    @JvmField
    protected var mRootView: View? = null

    val footLoveId: String
        get() = mActivity.footLoveId

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mActivity = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(getLayoutRes(), container, false)
        ButterKnife.bind(this, mRootView!!)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle()
        initView()
        loadData()
    }

    abstract fun getLayoutRes(): Int

    /** The fragment's view, which the pages read once it exists (support 28 has no requireView). */
    fun requireView(): View = view!!

    open fun setTitle() {}

    abstract fun initView()

    abstract fun loadData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMessage(message: EventMessage?) {
    }

    fun isLoginState(): Boolean = mActivity.isLoginState

    fun getLoginEntity(): LoginEntitiy? = mActivity.loginEntity

    fun saveLoginEntity(entity: LoginEntitiy?) = mActivity.saveLoginEntity(entity)

    fun startDefaultActivity(cls: Class<*>) = mActivity.startDefaultActivity(cls)

    fun View.setViewHeight() = mActivity.setViewHeight(this)

    fun TextView.setTextCheckNull(text: String?) = mActivity.setTextCheckNull(this, text)

    fun TextView.setTextLimit(text: String?, limit: Int) = mActivity.setTextLimit(this, text, limit)

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }
}
