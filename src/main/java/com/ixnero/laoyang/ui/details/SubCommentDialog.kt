/*
 * Shows, in a bottom dialog, the replies under one comment passed in the arguments, and lets the
 * user page through them, like them and post replies. onViewCreated observes the list request from
 * SubCommentViewModel, and each SubCommentEntity result goes to showSubComments. On the first
 * result it builds the adapter and a header for the parent comment; later results replace or
 * append rows depending on page. The edit field's tag links focusReply to both send handlers: null
 * means reply to the parent comment, and an Int is the row index being answered.
 */
package com.ixnero.laoyang.ui.details

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseBottomDialogFragment
import com.ixnero.laoyang.binding.BottomDialogCommentListLayoutBinding
import com.ixnero.laoyang.binding.CommentHeaderLayoutBinding
import com.ixnero.laoyang.entity.comment.CommentEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.entity.videocomment.SubCommentEntity
import com.ixnero.laoyang.viewmodel.SubCommentViewModel
import com.luck.picture.lib.tools.ToastUtils
import app.adapter.SubCommentAdapter
import org.greenrobot.eventbus.EventBus

class SubCommentDialog : BaseBottomDialogFragment(), OnItemChildClickListener,
    OnLoadMoreListener {
    /**
     * Set only once the view is inflated; elsewhere it is read with ?.
     */
    private var binding: BottomDialogCommentListLayoutBinding? = null
    lateinit var headerBinding: CommentHeaderLayoutBinding
    var viewModel: SubCommentViewModel? = null
    var commentId = 0L
    private var adapter: SubCommentAdapter? = null
    /**
     * The parent comment from the arguments; its id and article_id are used for list requests,
     * likes and replies, and the header is filled from it.
     */
    private var commentData: CommentEntity.Data? = null

    /**
     * The page last requested; 1 makes showSubComments replace the rows, and higher values append
     * them.
     */
    var page = 1
    /**
     * Copied from meta.last_page of each result and compared with page to decide whether more rows
     * can load.
     */
    private var lastPage = 1

    override fun getLayoutId(): Int {
        return R.layout.bottom_dialog_comment_list_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment's own ViewModelStore, so the view model lives as long as the
        // dialog fragment.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(
                SubCommentViewModel::class.java
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.run {
            // The "data" argument must be present; if it is missing or has no id, the !! below
            // throws while the view is being created.
            commentData = getSerializable("data") as CommentEntity.Data?
            commentId = commentData?.id!!
        }
        binding = BottomDialogCommentListLayoutBinding.inflate(inflater,container,false)
        binding!!.tvClose.setOnClickListener { dismiss() }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel?.getSubCommentList(commentId, refresh = false, page = page)
            ?.observe(this) {
                when (it) {
                    is SubCommentEntity -> {
                        // With last_page 3, loading stays open until onLoadMore has raised page to
                        // 3, and then showSubComments ends it.
                        lastPage = it.meta.last_page
                        binding?.tvCommentNum?.text = "${it.meta.total}条回复"
                        showSubComments(it.data)
                    }
                    is ErrorResultEntity -> {
                        // Going back to page 1 makes the reload below replace the rows through
                        // setList. Clearing the tag makes the next send target the parent comment
                        // again.
                        page = 1
                        binding?.etComment?.tag = null
                        binding?.etComment?.clearFocus()
                        viewModel?.getSubCommentList(commentId, refresh = false, page = page)
                        binding?.etComment?.setText(null)
                        val imm = activity
                            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm?.hideSoftInputFromWindow(
                            activity?.window?.decorView?.windowToken,
                            0
                        ) //强制隐藏键盘
                        // Posted as a plain String event on the default EventBus.
                        EventBus.getDefault().post("subCommentSuccess")
                    }
                }
            }
        // The keyboard's Done action repeats the send-button logic below. Returning true consumes
        // that action; any other action returns false.
        binding?.etComment?.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            //判断是哪个软键盘
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val content: String = binding?.etComment?.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.s(requireContext(), "请输入评论内容")
                } else {
                    // A tag set by focusReply is a row index; without a tag, -1 selects the parent
                    // comment.
                    val tag = if (binding?.etComment?.tag != null) binding?.etComment?.tag as Int else -1
                    // -1 replies to the parent comment's own id; any other value replies to the id
                    // of the row at that index in adapter.data.
                    if (tag == -1) {
                        viewModel?.addSubComment(
                            commentData!!.article_id,
                            commentData!!.id,
                            content,
                        )
                    } else {
                        viewModel?.addSubComment(
                            commentData!!.article_id,
                            adapter!!.data[tag].id,
                            content,
                        )
                    }
                }
                //需要返回true。
                return@setOnEditorActionListener true
            }
            false
        }
        // Same rules as the Done action: text that is blank after trim only shows a toast, and
        // nothing is sent.
        binding?.ivComment?.setOnClickListener {
            val content: String = binding?.etComment?.text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                ToastUtils.s(requireContext(), "请输入评论内容")
            } else {
                val tag = if (binding?.etComment?.tag != null) binding?.etComment?.tag as Int else -1
                if (tag == -1) {
                    viewModel?.addSubComment(
                        commentData!!.article_id,
                        commentData!!.id,
                        content,
                    )
                } else {
                    viewModel?.addSubComment(
                        commentData!!.article_id,
                        adapter!!.data[tag].id,
                        content,
                    )
                }
            }
        }
    }

    private fun showSubComments(data: List<SubCommentEntity.Data>?) {
        if (adapter == null) {
            val layoutManager = LinearLayoutManager(requireActivity())
            // The adapter is built around the first result's list, so the cast throws if that list
            // is null.
            adapter = SubCommentAdapter(data as MutableList<SubCommentEntity.Data>)
            binding?.rvComment?.layoutManager = layoutManager
            binding?.rvComment?.adapter = adapter

            // The header is built only once, because later results always take the else branch.
            headerBinding = CommentHeaderLayoutBinding.inflate(layoutInflater)
            adapter?.removeAllHeaderView()
            adapter?.setHeaderView(headerBinding.root)

            Glide.with(requireActivity())
                .load(commentData?.author_avatar)
                .placeholder(R.drawable.shape_load_oval_failed)
                .error(R.drawable.shape_load_oval_failed)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(headerBinding.ivUserIcon)
            headerBinding.tvUserName.text = commentData?.author_name

            headerBinding.tvUserDate.text = commentData?.created_at_string
            headerBinding.tvLikeNum.text = commentData?.like_count.toString()
            headerBinding.tvUserContent.text = commentData?.content.toString()
            // The filled heart shows only when is_like is exactly true; false or null shows the
            // empty one.
            headerBinding.ivLike.setBackgroundResource(
                if (commentData?.is_like == true) {
                    R.mipmap.icon_heart_active
                } else
                    R.mipmap.icon_heart
            )


        } else {
            if (data != null) {
                // Page 1 replaces all rows (the initial load or the reload after a send), and
                // later pages are appended. A null list changes nothing.
                if (page == 1) {

                    adapter?.setList(data)
                } else
                    adapter?.addData(data)
            }
        }
        // With lastPage 2 and page 1, loadMoreComplete keeps the footer ready for another page; at
        // page 2, loadMoreEnd stops further loading.
        if (page < lastPage) {
            adapter?.loadMoreModule?.loadMoreComplete()
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
        // These settings, the listener and the click ids are applied again on every result, not
        // only when the adapter is created.
        adapter?.loadMoreModule?.isAutoLoadMore = true
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
        adapter?.addChildClickViewIds(R.id.llSubCommentReply, R.id.ivLike)
        adapter?.setOnItemChildClickListener(this)
    }

    /**
     * The like icon sends a like for the row at position; any other registered child view, here
     * the reply area, starts a reply to that row.
     */
    override fun onItemChildClick(mAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (R.id.ivLike == view.id) {
            viewModel?.setUserLike(
                mapOf(
                    "article_id" to commentData?.article_id.toString(),
                    "comment_id" to adapter?.data!![position].id,
                )
            )
        } else {
            focusReply(position)
        }
    }

    /**
     * page is raised before the request, so the first scroll to the end asks for page 2. The
     * LiveData returned here is not observed.
     */
    override fun onLoadMore() {
        viewModel?.getSubCommentList(commentId, refresh = false, page = ++page)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun focusReply(position: Int) {
        binding?.etComment?.isFocusable = true
        binding?.etComment?.isFocusableInTouchMode = true
        binding?.etComment?.requestFocus()
        // Both send handlers read this tag to pick the comment id the reply goes to. It stays set
        // until the ErrorResultEntity branch clears it.
        binding?.etComment?.tag = position
        // The cast throws if the fragment is not attached to an activity.
        val imm: InputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding?.etComment, 0)
    }
}
