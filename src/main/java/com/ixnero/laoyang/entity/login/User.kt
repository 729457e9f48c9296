package com.ixnero.laoyang.entity.login

import java.io.Serializable

/**
 * Java serialization writes every field, so Point, Level and any runtime value held in the Any
 * fields must also be Serializable, or writing fails with NotSerializableException. is_follow is
 * the only var, and data-class equals and hashCode include it, so changing it alters the hash of a
 * stored instance.
 */
data class User(
    val address: Any,//地址
    val article_count: Long,//文章数
    val avatar: String,//头像
    val birthdate: Any,//生日
    val created_at: String,//创建时间
    val email: Any,//电子邮箱
    val experience: Any,//经验
    val follow_count: Long,//关注数
    val fans: Long,//粉丝数
    val favorite_number: Long,//收藏总数
    val like_number: Long,//点赞总数
    val gender: Int,//性别
    val gender_text: String,//性别-文字
    val id: Int,//用户ID
    val introduce: String,//介绍
    val is_yang: Int,//是否养生
    val is_paid: Int,//是否付费
    val role: Int,//角色
    val oauth_scope: Int,//身份验证
    val mobile: String,//手机号码
    val short_mobile: String,//短手机号码
    val name: String,//用户名称
    val point: Point,//积分
    val sort_mobile: String,//手机号
    val status: Any,//状态
    val icons: List<String>,//勋章
    val level: Level,//等级
    val wx_avatar: String,//微信头像
    val wx_nickname: Any,//微信昵称
    val wx_openid: Any,//微信识别码
    val xcx_openid: Any,//微信小程序识别码
    var is_follow: Int,//是否关注
    val is_perfect: Int,//是否完美
    val is_expert: Int,//是否专家
    val description: String,//描述
    val is_msg_like_favorite: Int,//是否消息点赞收藏
    val is_msg_follow: Int,//是否消息关注
    val is_msg_comment: Int,//是否消息评论
    val is_msg_content: Int,//是否内容消息
    val is_msg_personalize: Int,//是否个体消息
    val area_at_province: String,//所在地区-省
    val area_at_city: String,//所在地区-市
    val area_at_district: String,//所在地区-地区
    val area_from_province: String,//出身地区-省
    val area_from_city: String,//出身地区-市
    val area_from_district: String,//出身地区-地区
    val is_show_grade: Int,//是否显示等级
    val full_home_head_image_url: String,//完整主页头图URL
    val environment_caring_elderly: Any//环境爱老人
) : Serializable
