/*
 * Entry activity that opens SportMainActivity with no transition animation and finishes at once;
 * if the task was only brought to the front, it finishes without launching anything.
 */
package com.app.sportydy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.app.sportydy.utils.IntentUtils

class LaunchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 已有任务被带到前台时直接关闭
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            // Returning here skips both the layout and the launch of the main screen.
            return
        }

        setContentView(R.layout.activity_launch)

        // 启动主界面
        IntentUtils.createBuilder(this, SportMainActivity::class.java).start()
        
        // 关闭切换动画
        overridePendingTransition(0, 0)
        
        // 关闭当前 Activity
        finish()
    }
}
