/*
 * Lets the user pick one of three visibility levels for a video and returns the choice to the
 * caller. The incoming "data_int" code picks the starting row: 0 public, 1 private, and any other
 * value friends only. Tapping a row sets permissionLevel through setPermissionUI, puts the code
 * back under "data_int" with RESULT_OK and closes the screen. The back icon closes it with no
 * result.
 */
package com.quatara.footish.activity.recorder

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.quatara.footish.R
import com.quatara.footish.base.BaseActivity
import kotlinx.android.synthetic.main.activity_video_permission.*

class VideoPermissionActivity: BaseActivity(), View.OnClickListener{

    private var permissionLevel: Int = 0

    override fun getLayout(): Int {
        return R.layout.activity_video_permission
    }

    override fun init() {
        permissionLevel = intent.getIntExtra("data_int", 0)
        if(permissionLevel == 0){
            var layout: RelativeLayout = findViewById(R.id.rl_public)
            setPermissionUI(layout)

        } else if(permissionLevel == 1){
            var layout: RelativeLayout = findViewById(R.id.rl_private)
            setPermissionUI(layout)

        } else {
            var layout: RelativeLayout = findViewById(R.id.rl_friendSee)
            setPermissionUI(layout)
        }

       rl_public.setOnClickListener(this)
       rl_private.setOnClickListener(this)
       rl_friendSee.setOnClickListener(this)
       iv_back.setOnClickListener{finish()}
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view throws before the level is changed or returned.
        if(v == null) throw NullPointerException()
        setPermissionUI(v)

        var intent: Intent = Intent()
        intent.putExtra("data_int", permissionLevel)
        setResult(RESULT_OK, intent)
        finish()

    }

    // Only the three rows change permissionLevel and select their own icon; any other view leaves
    // both the level and the icons as they are.
    private fun setPermissionUI(v: View){
        if(v.id == R.id.rl_public){
            permissionLevel = 0
            iv_private.isSelected = false
            iv_friendSee.isSelected = false
            iv_public.isSelected = true
        } else if(v.id == R.id.rl_private){
            permissionLevel = 1
            iv_private.isSelected = true
            iv_friendSee.isSelected = false
            iv_public.isSelected = false
        } else if (v.id == R.id.rl_friendSee){
            permissionLevel = 2
            iv_private.isSelected = false
            iv_friendSee.isSelected = true
            iv_public.isSelected = false
        }
    }
}
