package com.ixnero.laoyang.ui.msg

import android.os.Bundle
import android.view.View
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityMsgDetailsBinding
import com.ixnero.laoyang.entity.msg.Data
import com.ixnero.laoyang.entity.msg.comment.Data as CommentData
import com.ixnero.laoyang.entity.msg.follow.Data as FollowData
import com.ixnero.laoyang.entity.msg.like.Data as LikeData

class MsgDetailsActivity : BaseActivity() {

    private var message: Data? = null
    lateinit var binding: ActivityMsgDetailsBinding

    private fun populateViews() {
        // The fragments' item click puts the Serializable message under "data". If it is missing,
        // message stays null and the text views get null. The like, comment and follow lists put
        // their own rows there: who did what is the title, and the article or comment the content.
        message = when (val data = intent.getSerializableExtra("data")) {
            is LikeData -> Data(data.article_title, data.created_at, data.id, data.is_read, data.article_title, data.author_name + data.action)
            is CommentData -> Data(data.content, data.created_at, data.id, data.is_read, data.content, data.author_name + data.action)
            is FollowData -> Data("", data.created_at, data.id, 0, "", data.author_name + data.action)
            else -> data as Data?
        }
        binding.includeMsgDetails.llTopLeftBack.visibility =View.VISIBLE
        binding.includeMsgDetails.llTopLeftBack.setOnClickListener {
            finish()
        }
        binding.includeMsgDetails.tvTopTitle.text ="消息"
        binding.tvMsgDetailsTitle.text = message?.title
        binding.tvMsgDetailsContent.text = message?.content
        binding.tvMsgDetailsDate.text = message?.created_at
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be inflated and set as content before populateViews
        // reads it.
        binding = ActivityMsgDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        populateViews()
    }

    override fun onEvent(event: Any) {

    }
}
