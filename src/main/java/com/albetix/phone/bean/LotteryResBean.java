package com.albetix.phone.bean;

/**
 * One draw of a lottery: its issue and result.
 */
public class LotteryResBean {
    private String issue;
    /**
     * The result is kept as one string, as sent.
     */
    private String open_result;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getOpen_result() {
        return open_result;
    }

    public void setOpen_result(String open_result) {
        this.open_result = open_result;
    }
}
