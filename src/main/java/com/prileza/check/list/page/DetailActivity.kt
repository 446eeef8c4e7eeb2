/*
 * Shows one checklist's detail page for an id taken from saved state first, else from the
 * launching intent, and closes with a toast when that id is null or empty. When a widget id other
 * than -1 arrives, it launches a call that hides that widget's menu. The page's callbacks open the
 * settings, edit and history screens, passing the same id. On each pause it blocks until all
 * checklist widgets are updated, and onSaveInstanceState stores the intent's values so a recreated
 * activity reads the saved branch.
 */
package com.prileza.check.list.page

import android.content.Intent
import android.os.Bundle
import app.glance.base.setWidgetShowMenu
import app.list.base.showToast
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.detail.DetailPage
import com.prileza.check.list.page.general.GeneralActivity
import com.prileza.check.list.widget.base.WidgetUpdater
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DetailActivity : BaseActivity() {

    private val keyId = "id"
    private val keyGlanceId = "glanceIntId"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取传递过来的id
        val id = savedInstanceState?.getString(keyId) ?: intent.getStringExtra(keyId)
        // 判断是否存在奥
        if (id.isNullOrEmpty()) {
            // 如果不存在，弹窗提示后退出
            showToast("😥 检查单id为空！")
            finish()
            return
        }
        if (savedInstanceState != null) {
            val glanceId: Int = savedInstanceState.getInt(keyGlanceId)
            // -1 means no widget id was given; it is the default both here and when
            // onSaveInstanceState copies the intent value.
            if (glanceId != -1)
                launch { setWidgetShowMenu(appWidgetId = glanceId, show = false) }
        } else {
            val glanceId: Int = intent.getIntExtra(keyGlanceId, -1)
            if (glanceId != -1)
                launch { setWidgetShowMenu(appWidgetId = glanceId, show = false) }
        }
        setPageContent {
            DetailPage(
                checkId = id,
                // 打开常规页面
                onSetting = { startActivity(Intent(this, GeneralActivity::class.java)) },
                // 打开编辑页面
                onEdit = { startActivity(Intent(this, CreateActivity::class.java).apply { putExtra(keyId, id) }) },
                // 打开历史记录页面
                onHistory = { startActivity(Intent(this, HistoryActivity::class.java).apply { putExtra("checkId", id) }) },
                // 返回
                onBack = { finish() },
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // 页面暂停时，无论检查单是否发生改变，都同步尝试更新一下桌面Widget
        runBlocking { WidgetUpdater.check.updateAll(this@DetailActivity) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存传入的参数
        outState.putString(keyId, intent.getStringExtra(keyId))
        outState.putInt(keyGlanceId, intent.getIntExtra(keyGlanceId, -1))
    }

}
