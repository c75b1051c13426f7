/*
 * Runs keyword search: before a search it shows one list mixing hot keywords and saved history,
 * and after a search it shows matching users and videos. init wires the views, adapters and
 * listeners, then initData and requestHot fill the pre-search list, whose rows are told apart by
 * type: 0 and 2 are header rows, 1 are hot keywords and 3 are history entries. A search starts
 * from the keyboard search action, from tapping a hot or history row, or again in onResume.
 * startSearch sends the request and showSearchResult hides the pre-search list and fills the two
 * result adapters.
 */
package com.quatara.footish.activity.search

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.quatara.footish.R
import com.quatara.footish.activity.PlayerActivity
import com.quatara.footish.activity.user.UserInfoActivity
import com.quatara.footish.adapter.SearchHotHistoryRVAdapter
import com.quatara.footish.adapter.SearchResultUserRVAdapter
import com.quatara.footish.adapter.SearchResultVideoRVAdapter
import com.quatara.footish.api.HttpUtil
import com.quatara.footish.api.RequestCallback
import com.quatara.footish.base.BaseActivity
import com.quatara.footish.db.GreenDaoManager
import com.quatara.footish.entity.SearchHistoryEntity
import com.quatara.footish.entity.SearchHistoryEntityDao
import com.quatara.footish.entity.search.SearchHotHistoryEntity
import com.quatara.footish.entity.search.SearchResultEntity
import com.quatara.footish.entity.search.SearchUserEntity
import com.quatara.footish.entity.video.VideoDetailEntity
import com.quatara.footish.widget.DividerGridItemDecoration
import com.magic.commonlib.adapter.CommonBaseRVHolder
import com.magic.commonlib.adapter.CommonBaseRvAdapter
import com.magic.commonlib.utils.ScreenUtil
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), View.OnClickListener {
    // Backing list for the pre-search adapter, ordered as type 0 header, type 1 hot rows, type 2
    // header, then type 3 history rows.
    private lateinit var mHotHistoryList: MutableList<SearchHotHistoryEntity>

    private lateinit var mSearchHistoryDao: SearchHistoryEntityDao
    // Snapshot of the stored history, read only by initData.
    private lateinit var mHistoryList: List<SearchHistoryEntity>

    private lateinit var mSearchHotHistoryAdapter: SearchHotHistoryRVAdapter
    private lateinit var mResultUserAdapter: SearchResultUserRVAdapter
    private lateinit var mResultVideoAdapter: SearchResultVideoRVAdapter

    // Keyword re-run by onResume; it is set on a row tap or the search action and never cleared.
    private var mLastKeyWord: String? = null
    // Set in startSearch before the request is sent, so the "more" screens get the keyword even if
    // that request fails.
    private var mKeyWord: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_search
    }

    override fun init() {
        // Must be assigned before initData and insertToDB run, both of which read or write through
        // this DAO.
        mSearchHistoryDao = GreenDaoManager.getInstance().daoSession.searchHistoryEntityDao

        tv_cancel.setOnClickListener(this)

        mHotHistoryList = mutableListOf()
        cv_searchBefore.layoutManager = LinearLayoutManager(this)

        cv_user.layoutManager = LinearLayoutManager(this)
        cv_video.addItemDecoration(DividerGridItemDecoration(this, 2, R.color.colorBlack))
        // Video results are laid out three per row.
        cv_video.layoutManager = GridLayoutManager(this, 3)

        tv_userMore.setOnClickListener(this)
        tv_videoMore.setOnClickListener(this)

        iv_delete.setOnClickListener(this)

        // The adapter is given this same list instance, so later in-place changes appear after
        // notifyDataSetChanged.
        mSearchHotHistoryAdapter = SearchHotHistoryRVAdapter(this, mHotHistoryList)
        cv_searchBefore.adapter = mSearchHotHistoryAdapter

        mResultUserAdapter = SearchResultUserRVAdapter(this)
        cv_user.adapter = mResultUserAdapter

        mResultVideoAdapter = SearchResultVideoRVAdapter(this)
        cv_video.adapter = mResultVideoAdapter


        mResultUserAdapter.setOnItemClickListener(object : CommonBaseRvAdapter.OnItemClickListener<SearchUserEntity> {
            override fun onItemClick(holder: CommonBaseRVHolder<Any>?, data: SearchUserEntity, position: Int) {
                val intent = Intent(this@SearchActivity, UserInfoActivity::class.java)
                intent.putExtra("foot_love_id", data.foot_love_id)
                this@SearchActivity.startActivity(intent)
            }

        })
        mResultVideoAdapter.setOnItemClickListener(object : CommonBaseRvAdapter.OnItemClickListener<VideoDetailEntity> {
            override fun onItemClick(holder: CommonBaseRVHolder<Any>?, data: VideoDetailEntity, position: Int) {
                var intent = Intent(this@SearchActivity, PlayerActivity::class.java)
                intent.putExtra("data_video", data)
                this@SearchActivity.startActivity(intent)
            }
        })

        mSearchHotHistoryAdapter.setOnSearchClickListener(object : SearchHotHistoryRVAdapter.onSearchClickListener {
            override fun deleteHistory() {
                clearHistoryData()
            }

            // A history row (type 3) is already stored and is only searched. A hot row (type 1) is
            // also saved to the database, but it is not added to the on-screen list. Header rows
            // and null do nothing.
            override fun click(data: SearchHotHistoryEntity?) {
                if (data != null && data.type == 3) {
                    mLastKeyWord = data.data
                    startSearch(data.data)
                } else if (data != null && data.type == 1) {
                    mLastKeyWord = data.data
                    insertToDB(data.data)
                    startSearch(data.data)
                }
            }

        })


        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The !! makes a null CharSequence throw; the delete icon shows only while the
                // field has text.
                if (s!!.length > 0) {
                    iv_delete.visibility = View.VISIBLE

                } else {
                    iv_delete.visibility = View.INVISIBLE
                }
            }

        })

        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search key acts, and returning false leaves the event unconsumed. An
                // empty field saves nothing and sends no request, because insertToDB and
                // startSearch both skip empty strings.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    insertToDB(et_search.text.toString())
                    mLastKeyWord = et_search.text.toString()
                    startSearch(et_search.text.toString())
                }
                return false
            }

        })

        initData()
        requestHot()
    }

    /*
     * 请求热搜
     * */
    private fun requestHot() {
        // The header goes in at index 0 before the request, so the hot rows inserted at index 1
        // land just after it. For example, history [a] gives [2, 3:a], which becomes [0, 2, 3:a],
        // and then hot [x, y] gives [0, 1:x, 1:y, 2, 3:a].
        mHotHistoryList.add(0, SearchHotHistoryEntity(0, ""))
        HttpUtil.getInstance(this).get("GetHotKeyword", false, List::class.java, object : RequestCallback<List<String>>() {

            override fun onSuccess(result: List<String>?) {
                var tempList = mutableListOf<SearchHotHistoryEntity>()
                // A null result makes this !! throw; each returned string becomes a type 1 row.
                for (data in result!!) {
                    tempList.add(SearchHotHistoryEntity(1, data))
                }

                mHotHistoryList.addAll(1, tempList)
                mSearchHotHistoryAdapter.notifyDataSetChanged()
            }

            override fun onError(error: String?) {
                super.onError(error)
            }

        }, "type", "1")
    }

    override fun onResume() {
        super.onResume()
        // On the first resume mLastKeyWord is still null, so nothing runs. On coming back from a
        // result screen, the last search is run again.
        if (!TextUtils.isEmpty(mLastKeyWord)) {
            startSearch(mLastKeyWord!!)
        }
    }

    private fun startSearch(data: String) {
        // Empty keywords are ignored, and the keyboard is closed only when a request is actually
        // sent.
        if (data.length > 0) {
            ScreenUtil.closeKeyboard(this, null)
            mKeyWord = data
            HttpUtil.getInstance(this).get("KeywordSearch", false, SearchResultEntity::class.java, object : RequestCallback<SearchResultEntity>() {
                override fun onSuccess(result: SearchResultEntity?) {
                    showSearchResult(result!!)
                }

                override fun onError(error: String?) {
                    super.onError(error)
                }

            }, "keyword", data)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_userMore -> {

                // Opens the full user list only once a keyword has been searched.
                if(!TextUtils.isEmpty(mKeyWord)){
                    var intent = Intent(this, SearchMoreListActivity::class.java)
                    intent.putExtra("data_string", mKeyWord)
                    intent.putExtra("type", "user")
                    startActivity(intent)
                }

            }
            R.id.iv_delete -> {
                // Clearing the text fires onTextChanged, which hides this delete icon again.
                et_search.setText("")
            }

            R.id.tv_videoMore -> {
                val intent = Intent(this, SearchMoreListActivity::class.java)
                intent.putExtra("data_string", mKeyWord)
                intent.putExtra("type", "video")
                startActivity(intent)
            }
            R.id.tv_cancel -> {
                finish()
            }
        }
    }

    // Wipes every stored history row but removes only the type 3 rows from the list, so both
    // headers and the hot rows stay.
    private fun clearHistoryData() {
        mSearchHistoryDao.deleteAll()

        var tempList = mutableListOf<SearchHotHistoryEntity>()
        for (data in mHotHistoryList) {
            if (data.type == 3) {
                tempList.add(data)
            }
        }
        mHotHistoryList.removeAll(tempList)
        mSearchHotHistoryAdapter.notifyDataSetChanged()
    }


    private fun initData() {
        mHistoryList = mSearchHistoryDao.loadAll()
        // The history header is added before the stored entries, which follow in the order loadAll
        // returns them.
        mHotHistoryList.add(SearchHotHistoryEntity(2, ""))
        for (data in mHistoryList) {
            mHotHistoryList.add(SearchHotHistoryEntity(3, data.data))
        }

        mSearchHotHistoryAdapter.notifyDataSetChanged()
    }


    private fun showSearchResult(result: SearchResultEntity) {
        // The pre-search list stays hidden after any search, and nothing shown here brings it
        // back.
        cv_searchBefore.visibility = View.INVISIBLE
        if (result.users.isEmpty() && result.works.isEmpty()) {
            tv_empty.visibility = View.VISIBLE
            group_search_after.visibility = View.INVISIBLE
        } else {
            tv_empty.visibility = View.INVISIBLE
            group_search_after.visibility = View.VISIBLE
        }
        // Both adapters are refreshed even when the results are empty, so stale results from an
        // earlier search are replaced.
        mResultVideoAdapter.setList(result.works)
        mResultUserAdapter.setList(result.users)
    }


    /*
     * 判断是否保存字符串
     * */
    private fun insertToDB(string: String) {

        if (!TextUtils.isEmpty(string)) {
            // Duplicates are found by scanning every stored row for an exact, case-sensitive
            // match, so a keyword is inserted at most once.
            var mList = mSearchHistoryDao.loadAll()
            var have = false
            for (data in mList) {
                if (string == data.data) {
                    have = true

                    break
                }
            }
            if (!have) {
                mSearchHistoryDao.insert(SearchHistoryEntity(string))
            }

        }
    }

}
