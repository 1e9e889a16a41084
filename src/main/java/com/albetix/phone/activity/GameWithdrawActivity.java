package com.albetix.phone.activity;

import com.albetix.phone.bean.SupportWithdrawTypeBean;

/**
 * The kinds of account a withdrawal may go to, as the server last gave them.
 */
public class GameWithdrawActivity {
    /**
     * Static and shared by all screens; null until a list is stored.
     */
    public static SupportWithdrawTypeBean[] supportWithdrawTypeBeanList;
}
