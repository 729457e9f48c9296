/*
 * Steps the picker score up and shows it. Above 9.5 it caps at 10, and a fraction of exactly .0 or
 * .5 gains 0.5: 7.0 becomes 7.5 and 7.5 becomes 8.0. From a whole or half value, taps move in half
 * steps between 0 and 10.
 */
package com.ixnero.laoyang.ui.details

import android.view.View
import android.widget.TextView

class ScoreIncreaseListener(private val score: FloatArray, private val scoreNum: TextView) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (score[0] > 9.5f) {
            score[0] = 10f
        } else {
            if (score[0].toString().contains(".")) {
                //判断当前小数部分的大小（例：7.3   7.6）
                val decimal = score[0].toString().split(".")[1].toFloat()
                if (decimal > 0 && decimal < 5 || decimal > 5) {
                    //小数部分不为0和5时（例：7.3   7.6），直接进到下一个整数8.0
                    score[0] += (10 - decimal) / 10f
                } else {
                    score[0] += 0.5f
                }
            } else {
                score[0] += 0.5f
            }
        }

        scoreNum.text = score[0].toString()
    }
}
