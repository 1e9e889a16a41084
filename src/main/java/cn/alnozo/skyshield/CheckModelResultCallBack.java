package cn.alnozo.skyshield;

import java.util.Map;

import okhttp3.Response;

/**
 * The default line check: a GET of the line's root that passes on any 2xx reply. Apps subclass it
 * to ask for another path, headers or form fields, or to read the body.
 */
public class CheckModelResultCallBack {

    /**
     * An empty path means the request goes to the domain as given. Null headers and params mean
     * none are added.
     */
    public RequestModel getRequestModel() {
        return new RequestModel("", null, null);
    }

    /**
     * Any 2xx status passes and the body is not read here. A subclass may read the body, because
     * the response is closed only after this returns.
     */
    public boolean verifyContent(Response response) {
        return response.isSuccessful();
    }

    public static class RequestModel {
        private final String pathUrl;
        private final Map<String, String> headers;
        private final Map<String, String> params;

        public RequestModel(String pathUrl, Map<String, String> headers, Map<String, String> params) {
            this.pathUrl = pathUrl;
            this.headers = headers;
            this.params = params;
        }

        public String getPathUrl() {
            return pathUrl;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
