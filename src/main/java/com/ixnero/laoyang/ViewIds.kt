package com.ixnero.laoyang

/**
 * 代码中按名字使用的控件 id
 */
object ViewIds {
    val btnFollow = R.id.btnFollow
    val cancelBtn = R.id.cancelBtn
    val step1GuideTopLL = R.id.step1GuideTopLL
    val step1GuideTopTv = R.id.step1GuideTopTv
    val step1CareImage = R.id.step1OneIv
    val step1OldImage = R.id.step1TwoIv
    val step1WorkImage = R.id.step1ThreeIv
    val step1OtherImage = R.id.step1FourIv
}
