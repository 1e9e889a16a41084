/*
 * Holds the web page addresses the app opens. Each one is built once, at class load, by putting
 * AppConfig.getHost() in front of a fixed query string.
 */
package com.albetix.phone;

/**
 * Html静态地址
 */
public class HtmlConfig {
    /**
     * Most addresses end in an empty parameter such as l= or uid=, so callers append a language
     * code or an id before use.
     */
    public static final String LOGIN_PRIVCAY = AppConfig.getHost() + "/index.php?g=portal&m=page&a=index&id=1&l=";
    public static final String LIVE_LIST = AppConfig.getHost() + "/index.php?g=Appapi&m=contribute&a=index&uid=";

    //分享首页地址
    public static final String SHARE_HOME_PAGE = AppConfig.getHost() + "/index.php?g=Appapi&m=home&a=index&touid=";
    //提现记录
    public static final String CASH_RECORD = AppConfig.getHost() + "/index.php?g=Appapi&m=Withdraw&a=index&l=";
    public static final String CASH_RECORD_Charge = AppConfig.getHost() + "/index.php?g=Appapi&m=Charge&a=index&l=";
    public static final String CASH_RECORCash = AppConfig.getHost() + "/index.php?g=Appapi&m=cash&a=index&l=";
    public static final String CASH_RECORCrcash = AppConfig.getHost() + "/index.php?g=Appapi&m=Crcash&a=index&l=";

    /**
     * This address already has AppConfig.currentLanguageServer appended. That value is read once
     * when the class initialises, so later language changes don't reach it.
     */
    public static final String LOTTERY_HISTORY = AppConfig.getHost() + "/index.php?g=Appapi&m=BettingRecord&a=index&l=" + AppConfig.currentLanguageServer;


    public static final String LOTTERY_ARTICLE = AppConfig.getHost() + "/index.php?g=Appapi&m=LotteryArticle&a=index&l=";
}
