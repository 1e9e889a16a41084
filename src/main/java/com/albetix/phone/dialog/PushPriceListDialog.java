/*
 * Bottom-sheet dialog that lists string options and draws a check icon on the selected one;
 * tapping a row reports its index to the caller and closes the sheet. The caller supplies the
 * listener, the selected index and the items through setOnOptionSelectedListener before showing
 * it. onAttach keeps the context, onCreate applies the sheet style, and onCreateView inflates the
 * layout and runs main to fill the list.
 */
package com.albetix.phone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;

import java.util.Arrays;

public class PushPriceListDialog extends BaseBottomSheetDialogFragment {


    Context mContext;

    private RecyclerView recyclerView;

    private String[] items;
    /**
     * Index of the row drawn checked; until the caller sets another, the first row is checked.
     */
    private int selectedOption = 0; // 默认选择的选项

    View viewRoot;
    private BaseQuickAdapter baseQuickAdapter;


    /**
     * 在创建Fragment时使用需设置一个单选框选项改变监听以及当前单选框的选项
     *
     * @param optionSelectedListener 选项选择改变监听
     * @param selectedOption     当前单选框所选择的选项
     * @param items 选项的内容
     */

    public void setOnOptionSelectedListener(OnOptionSelectedListener optionSelectedListener, int selectedOption, String[] items) {
        // Must run before the view is created, because onCreateView closes the dialog while items
        // is still null and main hands items straight to the adapter.
        this.optionSelectedListener = optionSelectedListener;
        this.selectedOption = selectedOption;
        this.items = items;
    }

    private OnOptionSelectedListener optionSelectedListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The inflater and the list's layout manager are built from mContext.
        if (context != null && context.getResources() != null) {
            this.mContext = context;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is created, which happens
        // after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogStyle);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog the system brings back has lost its options and its caller's listener, so it
        // closes.
        if (items == null) {
            dismissAllowingStateLoss();
            return null;
        }
        viewRoot = LayoutInflater.from(mContext).inflate(R.layout.dialog_pushpricelist, null);
        main();
        return viewRoot;
    }

    public static interface AnnouncementCallback {
        void onConfirm(String startTime, String endTime);
    }


    public interface OnOptionSelectedListener {

        void onOptionSelected(int optionIndex);

    }

    /**
     * Searches viewRoot, so it works only after onCreateView has inflated it; the result is cast
     * to the type the caller assigns it to.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        T view = viewRoot.findViewById(id);
        return view;
    }

    public void main() {

        recyclerView = findViewById(R.id.recyclerView);

        baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pushpricelistdialog) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvName, item);
                // Each row compares its own adapter position with selectedOption. One row is
                // checked when the index is in range, and none when it is out of range, such as -1
                // or items.length.
                helper.setImageResource(R.id.ivCheck, (helper.getAbsoluteAdapterPosition() == selectedOption )? R.mipmap.ic_check_pricelist : R.mipmap.ic_uncheck_pricelist);
            }
        };

        recyclerView.setAdapter(baseQuickAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The listener gets the tapped position and the sheet then closes, so
                // selectedOption is left unchanged.
                optionSelectedListener.onOptionSelected(position);
                dismiss();
            }
        });

        // The list is a view over the items array, so the array order is the row order and the
        // order of the reported indexes.
        baseQuickAdapter.setNewData(Arrays.asList(this.items));
    }

    private void hideNavigationBar() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    private void setupSystemUiVisibilityListener() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    // Navigation bar is visible, hide it
                    hideNavigationBar();
                }
            });
        }
    }


}
