/*
 * Confirmation shown after a draft is saved. Close and confirm both just finish. The view-draft
 * button opens MyArticleActivity with is_draft set to 1 and then finishes, so this screen is not
 * left behind it.
 */
package com.ixnero.laoyang.ui.upload

import android.os.Bundle
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivitySuccessfulDraftBinding
import com.ixnero.laoyang.ui.user.MyArticleActivity

/**
 * 草稿保存成功
 */
class SuccessfulDraftActivity : BaseActivity() {
    lateinit var binding: ActivitySuccessfulDraftBinding
    override fun onEvent(event: Any) {
    }

    private fun setupListeners() {
        binding.closeButton.setOnClickListener { finish() }
        binding.confirmButton.setOnClickListener { finish() }
        binding.viewDraftButton.setOnClickListener {
            val intent = Bundle()
            // Despite its name this is a Bundle, not an Intent. It carries the single extra
            // is_draft = 1 to the article screen.
            intent.putInt("is_draft", 1)
            openActivityWithBundle(MyArticleActivity::class.java, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySuccessfulDraftBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        setupListeners()
    }
}
