/*
 * A shared click listener that opens the in-app web page at the "/ensureTip" path of the
 * configured base URL, with the title 放心飞.
 */
package com.app.sportydy.function.ticket.adapter.delegate

import android.view.View
import com.app.sportydy.api.AppConfig
import com.app.sportydy.function.home.activity.CommonlyH5Activity
import com.app.sportydy.utils.IntentUtils

/**
 * The private constructor leaves instance as the only object. It holds no state, so one object can
 * serve every view.
 */
internal class EnsureTipClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View) {
        val url = AppConfig.baseUrl + "/ensureTip"
        IntentUtils.createBuilder(
            v.context,
            CommonlyH5Activity::class.java
        )
            .putExtra("url", url)
            .putExtra("title", "放心飞")
            .start()
    }

    companion object {
        val instance: EnsureTipClickListener = EnsureTipClickListener()
    }
}
