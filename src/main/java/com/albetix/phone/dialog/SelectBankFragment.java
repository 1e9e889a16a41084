/*
 * Lists the user's withdrawal accounts in a dialog and sends the one tapped to MyProfitActivity
 * through UpdateSelectBank. onCreateDialog builds the dialog at once around an empty adapter and
 * starts the request. The callback then fills both the adapter and mAccounts, so rows appear when
 * the answer arrives.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.activity.MyProfitActivity;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's withdrawal accounts from the server; the one tapped goes back to the withdraw screen.
 */
public class SelectBankFragment extends DialogFragment {
    /**
     * Must be set before the answer comes in, since it is read only while the accounts are
     * filtered.
     */
    private boolean mHideMTZC;
    /**
     * Grows in step with the adapter's names, so a tapped row's position is also its account's
     * index here.
     */
    private final List<CashAccountBean> mAccounts = new ArrayList<>();

    /** Hides the game wallet (type 12), which a withdrawal cannot go to. */
    public void setHideMTZC(boolean hide) {
        mHideMTZC = hide;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayAdapter<String> names = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        HttpUtil.getCashAccountList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    return;
                }
                // Each info entry is one account's JSON text; Arrays.toString joins them into one
                // bracketed, comma-separated list, which parseArray reads back as beans.
                for (CashAccountBean account : JSON.parseArray(Arrays.toString(info), CashAccountBean.class)) {
                    // With the flag set, accounts of type 12 are left out of both lists; otherwise
                    // every account is kept.
                    if (!mHideMTZC || account.getType() != 12) {
                        mAccounts.add(account);
                        names.add(account.getAccount());
                    }
                }
            }
        });
        // The host activity must be a MyProfitActivity, or the cast in the click handler throws.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.profit_choose_account)
                .setAdapter(names, (d, which) -> ((MyProfitActivity) requireActivity()).UpdateSelectBank(mAccounts.get(which)))
                .create();
    }
}
