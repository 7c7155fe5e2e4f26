/*
 * Result of the daily sign-in: today's coins, held as a string rather than a number.
 */
package com.lorvelia.design.netsdk.entity.user;

/**
 * 每日签到的结果
 */
public class TSignedResult {
    // 今天获得的金币数
    private String todayCoin;

    public String getTodayCoin() {
        return todayCoin;
    }
}
