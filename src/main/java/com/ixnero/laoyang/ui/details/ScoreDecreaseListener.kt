/*
 * Steps the picker score down and shows it. Below 0.5 it drops to 0, and a fraction of exactly .0
 * or .5 loses 0.5: 7.0 becomes 6.5 and 7.5 becomes 7.0. The fraction's digits are read as a whole
 * number.
 */
package com.ixnero.laoyang.ui.details

import android.view.View
import android.widget.TextView

/**
 * score is the array shared with ScoreIncreaseListener and the confirm button.
 */
class ScoreDecreaseListener(private val score: FloatArray, private val scoreNum: TextView) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (score[0] < 0.5f) {
            score[0] = 0f
        } else {
            if (score[0].toString().contains(".")) {
                //判断当前小数部分的大小（例：7.3   7.6）
                val decimal = score[0].toString().split(".")[1].toFloat()
                if (decimal > 0 && decimal < 5 || decimal > 5) {
                    //小数部分不为0和5时（例：7.3   7.6），直接退到整数7.0
                    score[0] -= decimal / 10
                } else {
                    score[0] -= 0.5f
                }
            } else {
                score[0] -= 0.5f
            }
        }

        scoreNum.text = score[0].toString()
    }
}
