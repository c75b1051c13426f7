/*
 * Supplies layout id 0 to the base activity and does nothing in init.
 */
package com.quatara.footish.activity.recorder

import com.quatara.footish.base.BaseActivity

class RecordPreviewActivity: BaseActivity() {

    override fun getLayout(): Int {
        return 0
    }
    override fun init() {
    }
}
