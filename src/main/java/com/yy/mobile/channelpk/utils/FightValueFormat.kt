/*
 * Turns a fight value into a short display string, and scales large numbers down with a Chinese
 * unit suffix.
 */
package com.yy.mobile.channelpk.utils

import java.math.BigDecimal
import java.text.DecimalFormat

object FightValueFormat {
    fun format(fightValue : Long) : String {
        // For example, 123456789 gives 1.23亿 and 150000 gives 15.00万. Values from 0 to 99999 print
        // as plain digits, and negative values print as 0.
        return if (fightValue >= 100000000) {
            // Dividing by a power of ten always terminates, so calling divide without a rounding
            // mode cannot throw here.
            val num1 = BigDecimal(fightValue)
            val num2 = BigDecimal(100000000)
            DecimalFormat("0.00").format(num1.divide(num2).toDouble()) + "亿"
        } else if (fightValue >= 100000) {
            val num1 = BigDecimal(fightValue)
            val num2 = BigDecimal(10000)
            DecimalFormat("0.00").format(num1.divide(num2).toDouble()) + "万"
        } else if (fightValue >= 0){
            fightValue.toString()
        } else {
            "0"
        }
    }
}
