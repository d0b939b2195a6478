package com.ralmevia.queen.topic.activity

import android.os.Bundle
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.topic.fragment.TopicCreateSingFragment

/**
 * 发布话题（唱歌/说说）：按 TopicNavigator 放入的参数配置 TopicCreateSingFragment 并显示
 */
class TopicCreateActivity : BaseActivity() {

    var pageFrom = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_create)
        // 0 when the extra is absent.
        pageFrom = intent.getIntExtra("PAGE_FROM", 0)
        // Only on first creation: after a recreation the fragment manager restores the added
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            val fragment = TopicCreateSingFragment()
            // Defaults: activity id 0 and content type 2 when absent; the fifth argument is always
            // 0.
            fragment.configure(
                    intent.getStringExtra("topic_tag"),
                    intent.getLongExtra("topic_activity_id", 0),
                    intent.getIntExtra("topic_content_type", 2),
                    intent.getBooleanExtra("topic_register", false),
                    0,
                    intent.getIntExtra("SHOW_TYPR", 0))
            supportFragmentManager.beginTransaction()
                    .add(R.id.topic_create_container, fragment)
                    .commit()
        }
    }
}
