package com.albetix.phone.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's balance with the system items (toylist) and the streamer's own commands (cmd_list);
 * a list the reply leaves out or gives as null is empty.
 */
public class ControlCommandBean {
    private String coin;
    private List<ToyListBean> toylist = new ArrayList<>();
    private List<ToyListBean> cmd_list = new ArrayList<>();

    public String getCoin() {
        return coin;
    }

    public List<ToyListBean> getToylist() {
        // Checked at read time because the field can be set to null over its initializer. The
        // empty list is new on each call, so items added to it are lost.
        return toylist != null ? toylist : new ArrayList<>();
    }

    public List<ToyListBean> getCmd_list() {
        return cmd_list != null ? cmd_list : new ArrayList<>();
    }
}
