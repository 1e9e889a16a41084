/*
 * Collects request-name strings as public static final String constants, with no methods and no
 * state. Each field is a compile-time constant, so Java copies its value into every class that
 * reads it when that class is compiled. A changed value therefore reaches callers only once they
 * are recompiled too. Most values are bare camel-case names, while some carry a dotted prefix such
 * as Home., User. or ShortVideo. Blank lines and comments group the fields into sets such as
 * music, live room, video, wallet, games, messages and short video.
 */
package com.albetix.phone.http;

/**
 * Holds only static fields, so every value is read through the class name and no instance is
 * needed.
 */
public class HttpConsts {

    /**
     * Java strings are case-sensitive, so getQQLoginUnionID and getQqLoginUnionId would be two
     * different values; keep the casing of every value exactly as written.
     */
    public static final String GET_QQ_LOGIN_UNION_ID = "getQQLoginUnionID";
    public static final String GET_FIND_PWD_CODE = "getFindPwdCode";
    public static final String GET_REGISTER_CODE = "getRegisterCode";
    public static final String REGISTER = "register";
    public static final String MODIFY_PWD = "modifyPwd";
    public static final String GET_GAME_PLATS = "getPlats";

    /**
     * This value carries a dotted Home. prefix, unlike the bare names around it; the prefix is
     * part of the string, as it is for WALLET_TYPE and the User. and ShortVideo. entries further
     * down.
     */
    public static final String GET_Force_UpdateAPp = "Home.getForceUpdate";

    public static final String GET_BALANCE = "getBalance";
    /**
     * Name and value differ here: LOGIN holds setLoginInfo, so a search for "login" among the
     * values will miss it; GET_POPULARIZE, SET_COMMENT_LIKE and DEL_COMMENT differ from their
     * values in the same way.
     */
    public static final String LOGIN = "setLoginInfo";
    public static final String LOGIN_BY_THIRD = "loginByThird";
    public static final String Log_out = "log_out";
    public static final String TESTCONNECT = "testConnect";
    public static final String BACKALLCOIN = "backAllCoin";
    public static final String GETOPENAWARDLIST = "getOpenAwardList";
    public static final String GETLOTTERYLIST = "getLotteryList";
    public static final String GETOPENHISTORY = "getOpenHistory";
    public static final String GETPAYCONFIG = "getPayConfig";

    /**
     * The seven music entries run down to GET_MUSIC_LIST; VIDEO_SEARCH_MUSIC further down holds
     * videoSearchMusic, a different value from SEARCH_MUSIC's searchMusic.
     */
    public static final String GET_MUSIC_CLASS_LIST = "getMusicClassList";
    public static final String GET_HOT_MUSIC_LIST = "getHotMusicList";
    public static final String SEARCH_MUSIC = "searchMusic";
    public static final String GET_MUSIC_URL = "getMusicUrl";
    public static final String GET_MUSIC_COLLECT_LIST = "getMusicCollectList";
    public static final String SET_MUSIC_COLLECT = "setMusicCollect";
    public static final String GET_MUSIC_LIST = "getMusicList";

    /**
     * GET_FOLLOW (getFollow) and GET_FOLLOW_LIST (getFollowList) are separate values, as are
     * GET_HOT (getHot) and GET_HOT_SEARCH_KEY (getHotSearchKey); choose by full value, not by
     * shared prefix.
     */
    public static final String GET_RECOMMEND = "getRecommend";
    public static final String GET_FOLLOW = "getFollow";
    public static final String GET_NEAR = "getNear";
    public static final String GET_HOT = "getHot";
    public static final String GET_USER_LIST = "getUserList";
    /**
     * The constant name has a GET_ prefix, but the value guessUserLike has no get.
     */
    public static final String GET_GUESS_USER_LIKE = "guessUserLike";
    public static final String SEARCH = "search";
    public static final String GET_HOT_SEARCH_KEY = "getHotSearchKey";
    public static final String SET_ATTENTION = "setAttention";
    public static final String GET_FOLLOW_LIST = "getFollowList";
    public static final String GET_FANS_LIST = "getFansList";
    public static final String GET_IM_USER_INFO = "getImUserInfo";

    /**
     * The live-room group runs from here to CHECKACTIVE; the block after it goes on with guard,
     * impress, comment and admin entries.
     */
    public static final String CREATE_ROOM = "createRoom";
    public static final String CHECK_LIVE = "checkLive";
    public static final String STOP_LIVE = "stopLive";
    public static final String ENTER_ROOM = "enterRoom";
    public static final String GET_POPULARIZE = "getPopularizeInfo";
    public static final String SEND_DANMU = "sendDanmu";
    public static final String SEND_GIFT = "sendGift";
    public static final String SET_BLACK = "setBlack";
    public static final String SET_SHUT_UP = "setShutUp";
    public static final String SET_REPORT = "setReport";
    public static final String GET_CLASS_LIVE = "getClassLive";
    public static final String GET_LIVE_LIST_BY_TYPE = "getLiveListByType";
    public static final String GET_LIVE_USER = "getLiveUser";
    public static final String TIME_CHARGE = "timeCharge";
    public static final String ROOM_CHARGE = "roomCharge";
    public static final String KICKING = "kicking";
    public static final String SUPER_CLOSE_ROOM = "superCloseRoom";
    public static final String GET_LIVE_END_INFO = "getLiveEndInfo";
    public static final String GETLIVESTATUS = "getLiveStatus";
    public static final String GET_CONFIG = "getConfig";
    public static final String GET_SETTING_LIST = "getSettingList";
    public static final String GET_LIVE_REPORT_LIST = "getLiveReportList";
    public static final String GET_LIVE_PK_LIST = "getLivePkList";
    public static final String GET_LINK_MIC_STREAM = "getLinkMicStream";
    public static final String CHECK_BLACK = "checkBlack";
    public static final String GET_GIFT_LIST = "getGiftList";
    public static final String GET_GUARD_BUY_LIST = "getGuardBuyList";
    public static final String CHECKACTIVE = "checkActive";

    public static final String BUY_GUARD = "buyGuard";
    public static final String GET_GUARD_LIST = "getGuardList";
    public static final String GET_LIVE_RECORD = "getLiveRecord";
    public static final String GET_MY_IMPRESS = "getMyImpress";
    public static final String GET_ALL_IMPRESS = "getAllImpress";
    public static final String SET_IMPRESS = "setImpress";
    public static final String GET_LIVE_CONTACT = "getLiveContact";
    public static final String RECOMMEND_FOLLOW = "recommendFollow";
    public static final String SET_COMMENT = "setComment";
    public static final String GET_ADMIN_LIST = "getAdminList";
    public static final String SET_ADMIN = "setAdmin";
    public static final String GET_TICKET_INFO = "getTicketInfo";

    /**
     * GET_Live_info and GET_Live_info1 hold two distinct values, getLiveInfo and getLiveInfo1; the
     * trailing 1 is part of the string.
     */
    public static final String GET_Live_info = "getLiveInfo";
    public static final String GET_Live_info1 = "getLiveInfo1";
    /**
     * The name ends in LIST, but the value getLiveToyInfo does not.
     */
    public static final String GET_LIVE_TOY_INFO_LIST = "getLiveToyInfo";


    public static final String GET_ALI_CDN_RECORD = "getAliCdnRecord";
    /**
     * These three values all end in ByTxSdk, and each differs in wording from its constant name:
     * getLocationByTxSdk, searchInfoByTxSdk and getMapInfoByTxSdk.
     */
    public static final String GET_LOCAITON = "getLocationByTxSdk";
    public static final String GET_MAP_SEARCH = "searchInfoByTxSdk";
    public static final String GET_MAP_INFO = "getMapInfoByTxSdk";
    public static final String GET_BASE_INFO = "getBaseInfo";
    public static final String UPDATE_FIELDS = "updateFields";
    public static final String WEB_API = "webapi";
    /**
     * getQiNiuToken here and getQiniuUploadToken in UPLOAD_VIDEO_QINIU_TOKEN differ in both casing
     * and wording, so they are two different values.
     */
    public static final String GET_QI_NIU_TOKEN = "getQiNiuToken";

    public static final String GET_HOME_VIDEO = "getHomeVideo";
    public static final String GET_HOME_VIDEO_LIST = "getHomeVideoList";
    public static final String SET_VIDEO_SHARE = "setVideoShare";
    public static final String SET_VIDEO_LIKE = "setVideoLike";
    public static final String GET_VIDEO_REPORT_LIST = "getVideoReportList";
    public static final String GET_VIDEO_COMMENT_LIST = "getVideoCommentList";
    /**
     * SET_COMMENT_LIKE holds likeComment, with the verb first, so its value does not follow its
     * constant name.
     */
    public static final String SET_COMMENT_LIKE = "likeComment";
    public static final String GET_COMMENT_REPLY = "getCommentReply";
    public static final String DEL_COMMENT = "deleteComment";
    public static final String GET_ALI_ORDER = "getAliOrder";
    public static final String GET_WX_ORDER = "getWxOrder";
    public static final String GET_USER_HOME = "getUserHome";
    public static final String SET_DISTRIBUT = "setDistribut";

    /**
     * getluckdraw is all lower case, while the luckdrawRecord next to it is camel case; each must
     * keep its own casing.
     */
    public static final String GET_LUCK_DRAW = "getluckdraw";
    public static final String LUCK_DRAW_RECORDS = "luckdrawRecord";
    public static final String GET_PROFIT = "getProfit";
    public static final String WITHDRAW = "withdraw";
    public static final String GET_WITHDRAW = "getWithdraw";
    public static final String GET_BANK_INFO = "getBankInfo";
    public static final String GET_COIN = "getCoin";
    public static final String IF_TOKEN = "ifToken";
    public static final String NEWORDER = "newOrder";
    public static final String CONVERTCOIN = "convertCoin";
    public static final String CHARGE_INTO = "chargeInto";
    public static final String PROFIT_LIST = "profitList";
    public static final String CONSUME_LIST = "consumeList";

    /**
     * WALLET_TYPE holds User.getMyWallet, a dotted value whose wording does not follow the
     * constant name.
     */
    public static final String WALLET_TYPE = "User.getMyWallet";
    /**
     * The skit entries mix plain values (watchSkit, toggleFavoriteSkit, getSkitListById) with
     * underscore-joined ones, so TOGGLE_FAVORITE_SKIT and GET_SKIT_toggleFavoriteSkit are distinct
     * values, as are UPDATE_WATCHING_PROCESS and GET_SKIT_updateWatchingProcess.
     */
    public static final String WATCH_SKIT = "watchSkit";
    public static final String TOGGLE_FAVORITE_SKIT = "toggleFavoriteSkit";
    public static final String GET_SKIT_LIST_BY_ID = "getSkitListById";
    public static final String GET_SKIT_getSkitListByType = "getSkitListByIdgetSkitListByType";
    public static final String GET_SKIT_playSkit = "getSkitListB_playSkit";
    public static final String GET_SKIT_toggleFavoriteSkit = "getSkitListB_toggleFavoriteSkit";
    public static final String GET_SKIT_updateWatchingProcess = "getSkitListB_updateWatchingProcess";
    /**
     * RANKS_LIST holds lotteryProfitRankList, whose wording does not follow the constant name.
     */
    public static final String RANKS_LIST = "lotteryProfitRankList";

    public static final String LANGUAGE = "language";
    public static final String GET_REGIONS = "getRegions";
    /**
     * The exchange-rate entry below holds getchangeExchangeRateRegion, with a lower-case c after
     * get, while this one holds getRegionsExchangeRate.
     */
    public static final String GET_getRegionsExchangeRate = "getRegionsExchangeRate";
    public static final String GET_changeExchangeRateRegion = "getchangeExchangeRateRegion";


    //上传热度任务进度
    public static final String UPDATE_WATCHING_PROCESS = "updateWatchingProcess";
    //开始观看视频
    public static final String VIDEO_WATCH_START = "videoWatchStart";
    //结束观看视频
    public static final String VIDEO_WATCH_END = "videoWatchEnd";
    //热度任务完成领取奖励
    public static final String REQUEST_BONUS = "requestBonus";
    /**
     * GET_BONUS (getBonus) is a separate value from REQUEST_BONUS (requestBonus) just above.
     */
    public static final String GET_BONUS = "getBonus";
    public static final String GETTASKLIST = "getTaskList";
    public static final String GETTASKREWARD = "getTaskReward";
    public static final String GETLIVETASKLIST = "getLiveTaskList";

    /**
     * The game entries come in five create/bet pairs, each value shaped as game<Name>Create and
     * game<Name>Bet; GAME_SETTLE stands alone after them.
     */
    public static final String GAME_JINHUA_CREATE = "gameJinhuaCreate";
    public static final String GAME_JINHUA_BET = "gameJinhuaBet";

    public static final String GAME_NIUZAI_CREATE = "gameNiuzaiCreate";
    public static final String GAME_NIUZAI_BET = "gameNiuzaiBet";

    public static final String GAME_HAIDAO_CREATE = "gameHaidaoCreate";
    public static final String GAME_HAIDAO_BET = "gameHaidaoBet";

    public static final String GAME_EBB_CREATE = "gameEbbCreate";
    public static final String GAME_EBB_BET = "gameEbbBet";

    public static final String GAME_LUCK_PAN_CREATE = "gameLuckPanCreate";
    public static final String GAME_LUCK_PAN_BET = "gameLuckPanBet";

    public static final String GAME_SETTLE = "gameSettle";

    //牛牛 - 抢庄牛牛
    public static final String GAME_NIU_GET_BANKER = "gameNiuGetBanker";
    /**
     * All the GAME_NIU_ values share the gameNiu prefix, and the get and set banker values differ
     * only in their verb.
     */
    public static final String GAME_NIU_SET_BANKER = "gameNiuSetBanker";
    public static final String GAME_NIU_RECORD = "gameNiuRecord";
    public static final String GAME_NIU_BANKER_WATER = "gameNiuBankerWater";
    public static final String GAME_NIU_QUIT_BANKER = "gameNiuQuitBanker";

    /**
     * The constant name starts with an upper-case G, but its value getChatConfigInfoTag starts
     * lower case.
     */
    public static final String GetChatConfigInfoTag="getChatConfigInfoTag";

    //大神带单 - 发送红包
    public static final String SEND_RED_PACK = "sendRedPack";
    //大神带单 - 获取红包列表
    public static final String GET_RED_PACK_LIST = "getRedPackList";
    //大神带单 - 抢红包
    public static final String ROB_RED_PACK = "robRedPack";
    //大神带单 - 红包结果
    public static final String GET_RED_PACK_RESULT = "getRedPackResult";
    /**
     * GAMEWITHDRAWLOG holds getGameWithdrawHistory, so its value reads History where its name
     * reads LOG.
     */
    public static final String GAMEWITHDRAWLOG="getGameWithdrawHistory";
    //获取视频上传七牛token
    public static final String UPLOAD_VIDEO_QINIU_TOKEN = "getQiniuUploadToken";
    //视频上传完成
    public static final String UPLOAD_VIDEO_FINISH = "onUploadFinish";
    //视频删除
    public static final String VIDEO_DELETE = "videoDelete";
    //视频举报
    public static final String VIDEO_REPORT = "videoReport";
    //上传视频保存标题
    public static final String SAVE_UPLOAD_VIDEO_INFO = "saveUploadVideoInfo";
    //上传视频搜索音乐
    public static final String VIDEO_SEARCH_MUSIC = "videoSearchMusic";
    //上传视频封面
    public static final String UPLOAD_VIDEO_COVER = "uploadCover";
    //搜索公会id或者名称
    public static final String SEARCH_MEDIA = "searchMedia";
    //修改头像
    public static final String UPDATE_AVATAR = "updateAvatar";
    //获取系统消息
    public static final String GET_SYSTEM_MESSAGE_LIST = "getSystemMessageList";
    //互动消息
    public static final String GET_INTERACTION_MESSAGES = "User.getInteractionMessages";
    /**
     * These two values are bare, while GET_INTERACTION_MESSAGES above and
     * GET_UNREAD_MESSAGES_COUNT below carry the User. prefix.
     */
    public static final String DEL_INTERACTION_MESSAGES = "deleteInteractionMessages";
    public static final String MAKE_INTERACTION_MESSAGES_AS_READ = "markMessageAsRead";
    public static final String GET_UNREAD_MESSAGES_COUNT = "User.getUnreadMessagesCount";
    //升降麦
    public static final String LINK_MIC_SHOW_VIDEO = "linkMicShowVideo";
    //连麦房间主播查询所有直播间
    public static final String LIVE_PK_SEARCH_ANCHOR = "livePkSearchAnchor";
    //连麦发起pk前检测主播推流状态
    public static final String LIVE_PK_CHECK_LIVE = "livePkCheckLive";
    //连麦设置麦克风
    public static final String SET_LINK_MIC_ENABLE = "setLinkMicEnable";
    //连麦检测麦克风状态
    public static final String CHECK_LINK_MIC_ENABLE = "checkLinkMicEnable";
    public static final String CHANGE_LIVE = "changeLive";
    public static final String ENTER_GAME = "enterGame";
    //显示居家 视频推荐等
    public static final String GET_Short_LIST_BY_TYPE = "getShortListByType";
    //显示居家 直播推荐
    public static final String GET_Short_HotLIST_BY_TYPE = "getHotListByType";
    //玩家排行榜
    public static final String GETDAYGIFTRANK = "getDayGiftRank";
    //竞猜接口
    public static final String BETTING = "Betting";
    /**
     * The Betting value just above starts upper case, so it differs from betting;
     * GET_Short_HotLIST_BY_TYPE above holds getHotListByType, with no Short in the value.
     */
    public static final String DOWNLOAD_GIF = "downloadGif";
    public static final String GET_AD_INFO = "getAdInfo";
    //新版短视频
    //获取点赞视频列表
    public static final String GET_Short_getLikedVideos = "ShortVideo.getLikedVideos";
    //点赞一个视频
    public static final String GET_Short_LikeVideo = "ShortVideo.LikeVideo";
    //获取我关注的视频列表
    public static final String GET_Short_FollowedVideos = "ShortVideo.getFollowedVideos";
    //获取指定的话题信息
    public static final String GET_Short_getTopicList = "ShortVideo.getTopicList";
    //根据话题查看视频
    public static final String SEARCH_SHORT_VIDEO_TOPIC = "getTopicVideos";
    //获取首页视频
    public static final String GET_Short_getHomeRecommend = "ShortVideo.getHomeRecommend";
    //新版短视频
    public static final String GET_Short_playVideo = "ShortVideo.playVideo";
    /**
     * This pairs with GET_Short_playVideo above; both carry the ShortVideo. prefix, while
     * SEARCH_SHORT_VIDEO_TOPIC among them holds the bare getTopicVideos.
     */
    public static final String GET_Short_playEndVideo = "ShortVideo.playEndVideo";

    /**
     * Kingrewardget puts the verb last and starts with a capital K, and KingrewardList keeps the
     * same casing.
     */
    public static final String GETKingREWARD = "Kingrewardget";
    public static final String GETKingREWARDList = "KingrewardList";

    /**
     * getAliOrderInfo is a separate value from GET_ALI_ORDER's getAliOrder.
     */
    public static final String GETALIORDERINFO="getAliOrderInfo";


    /**
     * In the four cash-account values, GetUserAccountList starts upper case while the other three
     * start lower case.
     */
    public static final String ADD_CASH_ACCOUNT="addCashAccount";  //添加提现账户
    public static final String DEL_CASH_ACCOUNT="deleteCashAccount";  //删除提现账户
    public static final String DO_CASH="doCash";  //发起提现
    public static final String GET_USER_ACCOUNT_LIST="GetUserAccountList";  //获取用户数据结算账号

    public static final String OSS_DOMIAN="ossDomain";  //上传oss图片配置
    /**
     * The value GETBETLIST2 is all caps, the same text as its constant name, unlike the camel-case
     * values around it.
     */
    public static final String GETBETLIST2="GETBETLIST2";//获取下注记录
    public static final String GETBETVIEWINDO="getBetViewInfo";//获取下注详情
    /**
     * getHomeBetViewInfo differs from GETBETVIEWINDO's getBetViewInfo by its Home part.
     */
    public static final String GETHOMEBETVIEWINFO="getHomeBetViewInfo";//首页-竞猜图片详情

}
