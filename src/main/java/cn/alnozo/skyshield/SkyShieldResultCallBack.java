package cn.alnozo.skyshield;

/**
 * Result of a shield request: the code (SKY_RESULT_OK, _NON, _ERROR), the type (SKY_RESULT_Type_Host
 * for lines, SKY_RESULT_Type_VPS for the shield's own address) and the address or a message.
 */
public interface SkyShieldResultCallBack {
    /**
     * In this package, resultCode 0 means success, 2 means an error and 1 means no lines.
     */
    void onResult(int resultCode, int resultType, String result);
}
