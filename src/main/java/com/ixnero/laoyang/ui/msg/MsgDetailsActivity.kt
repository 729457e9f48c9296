package com.ixnero.laoyang.ui.msg

import android.os.Bundle
import android.view.View
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityMsgDetailsBinding
import com.ixnero.laoyang.entity.msg.Data

class MsgDetailsActivity : BaseActivity() {

    private var message: Data? = null
    lateinit var binding: ActivityMsgDetailsBinding

    private fun populateViews() {
        // The fragments' item click puts the Serializable message under "data". If it is missing,
        // message stays null and the text views get null.
        message = intent.getSerializableExtra("data") as Data?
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
        val view: View = binding.root
        setContentView(view)
        populateViews()
    }

    override fun onEvent(event: Any) {

    }
}
