/*
 * Turns every value emitted for the article screen into changes on ArticleDetailsActivity,
 * choosing the branch by the value's runtime type. Comment pages go to the inline list or the
 * dialog list. Article details fill the header, counters, banner and score box. Action results
 * flip icons, adjust counts or trigger reloads, and plain strings become toasts. It also writes
 * shared activity state that the activity's click handlers read later: page bounds, the article,
 * and view tags. llScore.tag holds the article id, tvFollow.tag the author id and tvScore.tag the
 * user's last score.
 */
package com.ixnero.laoyang.ui.details

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnero.laoyang.R
import com.ixnero.laoyang.entity.comment.CommentEntity
import com.ixnero.laoyang.entity.homedetail.HomeDetailsEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator

/**
 * Registered with the activity as lifecycle owner, so LiveData stops calling it once the activity
 * is destroyed.
 */
class ArticleDataObserver(private val activity: ArticleDetailsActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value is CommentEntity) {
            // Status "home" marks the inline list. Any other status is a dialog page. Each one's
            // last_page bounds its own paging.
            if ("home" == value.status) {
                activity.totalPages = value.meta.last_page
                activity.setupHomeCommentAdapter(value.data)
            } else {
                activity.lastPage = value.meta.last_page
                activity.showCommentList(value.data)
            }
        } else if (value is HomeDetailsEntity) {
            // Stored so the share button can pick a title or description; until this branch runs,
            // article is null and sharing does nothing.
            activity.article = value.data.article

            Glide.with(activity).load(value.data.article.author_avatar)
                .placeholder(R.drawable.shape_load_oval_failed)
                .error(R.drawable.shape_load_oval_failed)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(
                    activity.rootBinding.ivAvatar
                )

            activity.rootBinding.tvAuthorName.text = value.data.article.author_name
            // is_follow, is_collection, is_like, is_allow_score and is_score are flags where only
            // 1 means yes; any other value takes the else branch.
            if (value.data.article.is_follow==1){
                activity.rootBinding.tvFollow.text = "已关注"
            }else{
                activity.rootBinding.tvFollow.text = "+关注"
            }
            activity.rootBinding.tvShareNum.text = value.data.article.forward_number.toString()
            // The article id kept here is what the like and collect buttons read when tapped.
            activity.rootBinding.llScore.tag = value.data.article.id
            activity.rootBinding.tvTitle.text = value.data.article.title
            activity.rootBinding.tvContent.text = value.data.article.description

            // The type 2 and type 3 branches later parse these counters back with toInt(), so they
            // must hold plain digits.
            activity.rootBinding.tvCollectNum.text = value.data.article.favorite_number.toString()
            activity.rootBinding.tvLikeNum.text = value.data.article.likes_number.toString()
            activity.rootBinding.tvCommentNum.text = value.data.article.comment_number.toString()

            val homeCommentTitle = activity.findViewById<TextView>(R.id.tvCommentCount)
            // The count goes into the title text, for example 12 comments shows "所有评论(12)".
            homeCommentTitle.text = "所有评论(${value.data.article.comment_number})"

            if (value.data.article.is_collection==1){
                activity.rootBinding.ivCollect.setBackgroundResource(R.mipmap.icon_star_outline_red)
            }else{
                activity.rootBinding.ivCollect.setBackgroundResource(R.mipmap.icon_star_outline)
            }
            if (value.data.article.is_like==1){
                activity.rootBinding.ivLike.setBackgroundResource(R.mipmap.icon_like_outline_red)
            }else{
                activity.rootBinding.ivLike.setBackgroundResource(R.mipmap.icon_like_outline)
            }

            // A null or empty image list hides the banner; otherwise every arrival of details sets
            // a fresh indicator and ArticleImageBannerAdapter on it.
            if (value.data.article.images.isNullOrEmpty()) {
                activity.rootBinding.banner.visibility = View.GONE
            } else {
                activity.rootBinding.banner.visibility = View.VISIBLE
                (activity.rootBinding.banner as Banner<String, BannerImageAdapter<String>>).apply {
                    addBannerLifecycleObserver(activity)
                    setIndicator(CircleIndicator(activity))
                    setAdapter(ArticleImageBannerAdapter(value.data.article.images, activity))
                }
            }

            // The author id kept on the follow button feeds both the follow request and the avatar
            // tap that opens the author's home page.
            activity.rootBinding.tvFollow.tag = value.data.article.author_id

            if (value.data.article.is_allow_score == 1) {
                //打分
                activity.rootBinding.llScore.visibility = View.VISIBLE

                activity.rootBinding.tvScore.text = value.data.article.score.toString()
                // showScoreDialogView reads this as the picker's starting value; null or "0" falls
                // back to 7.
                activity.rootBinding.tvScore.tag = value.data.article.user_last_score

                if (value.data.article.is_score == 1) {
                    activity.rootBinding.tvScoreStatus.text = "已打分！"
                    activity.rootBinding.llScore.setBackgroundResource(R.mipmap.bg_grading_green)
                } else {
                    activity.rootBinding.tvScoreStatus.text = "快来打分！"
                    activity.rootBinding.llScore.setBackgroundResource(R.mipmap.bg_grading_red)
                }
            } else {
                activity.rootBinding.llScore.visibility = View.GONE
            }

            // The icon row is rebuilt only when icons is present; a null list leaves the previous
            // row in place.
            if (null != value.data.article.icons) {
                activity.showIconList(value.data.article.icons)
            }
        } else if (value is ErrorResultEntity) {
            // type says which action the result belongs to; whichever branch runs, the message is
            // shown as a toast at the end.
            if (value.type == 1) {
                // Type 1 asks for the article details again.
                activity.viewModel?.loadData(activity.articleId.toString())
            } else if (value.type == 2) {
                // Like toggle: only an exact match on the success text turns the icon red and adds
                // one; any other message counts as an unlike.
                if (TextUtils.equals("点赞成功", value.message)) {
                    activity.rootBinding.ivLike.setBackgroundResource(R.mipmap.icon_like_outline_red)

                    activity.rootBinding.tvLikeNum.text =
                        (activity.rootBinding.tvLikeNum.text.toString().toInt() + 1).toString()
                } else {
                    activity.rootBinding.ivLike.setBackgroundResource(R.mipmap.icon_like_outline)

                    val likeNum = activity.rootBinding.tvLikeNum.text.toString().toInt()
                    // The count never goes below zero: 3 becomes 2, while 1 or 0 becomes 0.
                    if (likeNum > 1) {
                        activity.rootBinding.tvLikeNum.text = (likeNum - 1).toString()
                    } else {
                        activity.rootBinding.tvLikeNum.text = "0"
                    }
                }
            } else if (value.type == 3) {
                //收藏
                if (value.message.contains("收藏成功")) {
                    // Collect uses contains rather than equals, so any message that includes the
                    // success text counts as collected.
                    activity.rootBinding.ivCollect.setBackgroundResource(R.mipmap.icon_star_outline_red)
                    val collectNum = activity.rootBinding.tvCollectNum.text.toString().toInt()
                    activity.rootBinding.tvCollectNum.text = (collectNum + 1).toString()
                } else {
                    activity.rootBinding.ivCollect.setBackgroundResource(R.mipmap.icon_star_outline)

                    val collectNum = activity.rootBinding.tvCollectNum.text.toString().toInt()
                    // Same floor as likes: 1 or 0 becomes 0.
                    if (collectNum > 1) {
                        activity.rootBinding.tvCollectNum.text = (collectNum - 1).toString()
                    } else {
                        activity.rootBinding.tvCollectNum.text = "0"
                    }
                }
            } else if (value.type == 4) {
                // Type 4 follows a posted comment or reply. Both lists go back to page 1, so the
                // reload replaces their data instead of appending to it.
                activity.commentPage = 1
                activity.currentPage = 1

                // Clearing the tag drops any reply target, so the next send from the dialog input
                // is a top-level comment.
                activity.etComment?.tag = null
                activity.etComment?.clearFocus()
                activity.etComment?.setText(null)

                val inputManager: InputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(activity.window?.decorView?.windowToken, 0)

                // When commentDialog.isShowing is true the dialog list reloads; otherwise the inline
                // list reloads.
                if (activity.commentDialog?.isShowing == true) {
                    activity.viewModel?.getCommentList(
                        activity.articleId,
                        activity.commentPage
                    )
                } else {
                    activity.viewModel?.getHomeCommentList(
                        activity.articleId,
                        activity.currentPage
                    )
                }

                // The article is requested again so counters such as comment_number catch up with
                // the new comment.
                activity.viewModel?.loadData(activity.articleId.toString())
            } else if (value.type == 5) {

            } else {
                // Any other type is handled as a follow result; only the exact success text shows
                // the followed label.
                if (TextUtils.equals("关注成功", value.message)) {
                    activity.rootBinding.tvFollow.text = "已关注"
                } else {
                    activity.rootBinding.tvFollow.text = "+ 关注"
                }
            }

            activity.showToast(value.message)
        } else if (value is String) {
            activity.showToast(value)
        }
    }
}
