package cn.alnozo.skyshield;

/**
 * How a line is checked: GET or form POST, and the callback that builds the request and judges
 * the reply.
 */
public class CheckModel {
    private final boolean methodPost;
    private final CheckModelResultCallBack verifyCallback;

    public CheckModel(boolean methodPost, CheckModelResultCallBack verifyCallback) {
        this.methodPost = methodPost;
        this.verifyCallback = verifyCallback;
    }

    /**
     * True sends the check as a form POST with the request model's params; false sends a plain GET
     * with no body.
     */
    public boolean isMethod_post() {
        return methodPost;
    }

    public CheckModelResultCallBack getVerifyCallback() {
        return verifyCallback;
    }
}
