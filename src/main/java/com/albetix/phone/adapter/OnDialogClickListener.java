package com.albetix.phone.adapter;

import java.util.List;

/**
 * Told the ids chosen in a dialog: the system ones and the user's own.
 */
public interface OnDialogClickListener {
    /**
     * System ids and the user's own ids come in separate lists.
     */
    void onConfirm(List<String> cmdList, List<String> usercmdList);
}
