/*
 * Hosts a messages screen that shows one child list in flContent for each message type.
 * onCreateView sets the title, makes this fragment the click listener of all four type rows, and
 * shows the like list straight away by calling onClick directly. onClick maps the tapped row to a
 * child fragment and replaces whatever flContent held.
 */
package com.ixnero.laoyang.ui.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.MsgBinding

/**
 * 消息标签页：四个消息类型（赞和收藏、评论、新增粉丝、通知），点击类型在 flContent 中显示对应列表
 */
class MsgFragment : BaseFragment(), View.OnClickListener {
    private var _binding: MsgBinding? = null
    /**
     * Throws while _binding is null, so it can only be used from onCreateView onward.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MsgBinding.inflate(inflater, container, false)
        binding.includeMsg.tvTopTitle.text = "消息"
        binding.llMsgTypeLike.setOnClickListener(this)
        binding.llMsgTypeComment.setOnClickListener(this)
        binding.llMsgTypeAddFans.setOnClickListener(this)
        binding.llMsgTypeNotification.setOnClickListener(this)
        onClick(binding.llMsgTypeLike)
        return binding.root
    }

    // 每次点击都换上新的列表，列表从第一页加载
    override fun onClick(v: View) {
        // Any view other than the three named rows falls to else, which is how the direct call
        // with llMsgTypeLike selects LikeMsgFragment.
        val fragment = when (v) {
            binding.llMsgTypeComment -> CommentFragment()
            binding.llMsgTypeAddFans -> FollowFragment()
            binding.llMsgTypeNotification -> SystemMsgFragment()
            else -> LikeMsgFragment()
        }
        // Uses childFragmentManager so the lists belong to this fragment; commit schedules the
        // transaction instead of running it immediately.
        childFragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit()
    }

    override fun onEvent(event: Any) {
    }
}
