package com.ralmevia.queen.guard

import android.os.Bundle
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.guard.fragment.GuradMeFragment
import com.ralmevia.queen.guard.fragment.MyGuardFragment

/**
 * 守护页：两个标签，"我守护的"（MyGuardFragment）和"守护我的"（GuradMeFragment）。
 */
class GuardActivity : BaseActivity() {
    private val myGuardFragment = MyGuardFragment()
    private val guardMeFragment = GuradMeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guard)
        findViewById<TextView>(R.id.guard_back).setOnClickListener { finish() }
        val myGuardTab = findViewById<TextView>(R.id.tab_my_guard)
        val guardMeTab = findViewById<TextView>(R.id.tab_guard_me)
        val transaction = supportFragmentManager.beginTransaction()
        // After recreation the fragment manager restores the tagged fragments; removing them in
        // the same transaction keeps the new instances from stacking on the restored ones.
        listOf("my_guard", "guard_me").mapNotNull { supportFragmentManager.findFragmentByTag(it) }
                .forEach { transaction.remove(it) }
        transaction
                .add(R.id.guard_container, myGuardFragment, "my_guard")
                .add(R.id.guard_container, guardMeFragment, "guard_me")
                .hide(guardMeFragment)
                .commit()
        // Matches the transaction above, which leaves "my_guard" shown and "guard_me" hidden.
        myGuardTab.isSelected = true
        myGuardTab.setOnClickListener {
            myGuardTab.isSelected = true
            guardMeTab.isSelected = false
            supportFragmentManager.beginTransaction().show(myGuardFragment).hide(guardMeFragment).commit()
        }
        guardMeTab.setOnClickListener {
            myGuardTab.isSelected = false
            guardMeTab.isSelected = true
            supportFragmentManager.beginTransaction().show(guardMeFragment).hide(myGuardFragment).commit()
        }
    }
}
