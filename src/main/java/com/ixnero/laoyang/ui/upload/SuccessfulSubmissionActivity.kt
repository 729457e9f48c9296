/*
 * Confirmation shown after a submission. Close and confirm just finish. The my-articles button
 * opens MyArticleActivity with no extras, unlike SuccessfulDraftActivity, which passes is_draft,
 * and then finishes.
 */
package com.ixnero.laoyang.ui.upload

import android.os.Bundle
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivitySuccessfulSubmissionBinding
import com.ixnero.laoyang.ui.user.MyArticleActivity

/**
 * 投稿成功
 */
class SuccessfulSubmissionActivity : BaseActivity() {
    lateinit var binding: ActivitySuccessfulSubmissionBinding
    override fun onEvent(event: Any) {
    }

    private fun setupListeners() {
        binding.closeButton.setOnClickListener { finish() }
        binding.confirmButton.setOnClickListener { finish() }
        binding.viewMyArticleButton.setOnClickListener {
            openActivity(MyArticleActivity::class.java)
            // Finishing after the launch means pressing back on the article list does not return
            // to this screen.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySuccessfulSubmissionBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        setupListeners()
    }
}
