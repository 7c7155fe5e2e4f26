/*
 * Adds identity by id to TCases. A plain TCases with the same id is never equal to it, because the
 * check requires a TCaseCroup.
 */
package com.lorvelia.design.netsdk.entity.user;

import com.lorvelia.design.netsdk.entity.casebean.TCases;

/**
 * 用户收藏的一个案例；同一案例（id 相同）视为相等
 */
public class TCaseCroup extends TCases {

    @Override
    public boolean equals(Object o) {
        return o instanceof TCaseCroup && ((TCaseCroup) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }
}
