/*
 * Builds the settings screen with one update-check row. The row has a chevron and a fixed detail
 * text, and it is added through a new section of the QMUIGroupListView.
 */
package net.renvizo.gcwvideo

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

class SettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)


        // The item is created by the same group list view that the section is later added to.
        val updateItem = findViewById<QMUIGroupListView>(R.id.groupListView).createItemView("检查更新")
        updateItem.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        updateItem.detailText = "已经是最新版本"
        QMUIGroupListView.newSection(this)
            .addItemView(updateItem, View.OnClickListener {

            })
            .addTo(findViewById<QMUIGroupListView>(R.id.groupListView))
    }
}
