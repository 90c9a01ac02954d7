/*
 * Collects a feedback message, an optional phone-reply flag and one feedback type from a grid,
 * then submits them and returns RESULT_OK on success. onCreate requests the type list and then
 * builds the views in init; the list response is delivered on the main thread, so it is handled
 * only after onCreate returns, when init has already created the adapter and read the launch type.
 * The fields feedTypes, type and telReply are shared between the listeners set up in init and the
 * two network calls.
 */
package com.galbevo.xflm.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.FeedTypeListAdapter;
import com.galbevo.xflm.entity.FeedTypeListBean;

import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.util.misc.DensityUtils;
import app.util.misc.ToastUtils;
import app.net.NetWork;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import io.reactivex.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.cv_reply)
    public CheckBox cvReply;
    @BindView(R.id.tv_word)
    public TextView tvWord;

    /**
     * Created in init; its selected position indexes into feedTypes when submitting.
     */
    public FeedTypeListAdapter feedTypeAdapter;
    /**
     * Mirrors the reply checkbox so submitFeedback need not read the view.
     */
    public boolean telReply;
    /**
     * Starts empty and is replaced wholesale by the server list; while it is empty the submit
     * omits the type keys.
     */
    public List<FeedTypeListBean.FeedType> feedTypes = new ArrayList<>();
    /**
     * Launch mode from the "type" intent extra, read in init; 1 changes the hint and preselects a
     * type.
     */
    public int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xflm_activity_feedback);
        ButterKnife.bind(this);
        setImmersionBarColor(R.color.common_white_bg, true);
        initNavigationBar(true, "我要反馈");

        loadFeedTypes();
        init();
    }

    @OnClick({R.id.btn_submit})
    public void onViewClicked() {
        submitFeedback();
    }

    public final void loadFeedTypes() {
        HashMap<String, Object> baseMap = new HashMap<>();
        NetWork.getApi().getFeedTypeList(RequestBodyUtil.mapToRawBody(baseMap)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new Observer<ResponseInfo<FeedTypeListBean>>() {
            @Override
            public void onNext(ResponseInfo<FeedTypeListBean> data) {
                // Any non-zero code, and any error, leaves the grid empty with no message.
                if (data.getCode() == 0) {
                    feedTypes = data.getData().getFeedTypeList();
                    // type 1 preselects the feed type with code 4
                    if (type == 1) {
                        for (int i = 0; i < feedTypes.size(); i++) {
                            if (feedTypes.get(i).getFeedType() == 4) {
                                feedTypeAdapter.setSelectedPosition(i);
                            }
                        }
                    }
                    // The selection is set before the data so the first draw of the new list
                    // already shows it.
                    feedTypeAdapter.setNewData(feedTypes);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    public final void submitFeedback() {
        // Validation failures show a toast and send nothing.
        if (!validateContent())
            return;
        String content = etContent.getText().toString().trim();
        HashMap<String, Object> baseMap = new HashMap<>();
        baseMap.put("content", content);
        // The checkbox state is sent as 1 or 0.
        baseMap.put("telReplayFlag", telReply ? 1 : 0);
        // Relies on the adapter's selected position being a valid index into feedTypes whenever
        // the list is non-empty.
        if (feedTypes.size() > 0) {
            baseMap.put("feedType", feedTypes.get(feedTypeAdapter.getSelectedPosition()).getFeedType());
            baseMap.put("feedTypeName", feedTypes.get(feedTypeAdapter.getSelectedPosition()).getFeedTypeName());
        }
        // Every outcome that reaches onNext or onError hides the loader again.
        showLoading();
        NetWork.getApi().submitFeedback(RequestBodyUtil.mapToRawBody(baseMap)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new Observer<ResponseInfo>() {
            @Override
            public void onNext(ResponseInfo data) {
                hideLoading();
                if (data.getCode() == 0) {
                    ToastUtils.showLongToast("提交成功");
                    // FeedbackListActivity checks for RESULT_OK to reload its first page.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                hideLoading();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Returns true only for text that is non-blank after trimming and at most 50 characters long.
     */
    public final boolean validateContent() {
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtils.showLongToast("请填写反馈内容");
            return false;
        }

        // This length counts the untrimmed text, so 48 letters plus 3 trailing spaces (51) is
        // rejected even though only 48 would be sent.
        if (etContent.length() > 50) {
            ToastUtils.showLongToast("反馈内容过长");
            return false;
        }

        return true;
    }

    public final void init(){
        // Four feedback types per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvList.setLayoutManager(manager);
        feedTypeAdapter = new FeedTypeListAdapter();
        rvList.setAdapter(feedTypeAdapter);
        // Adds an 8 dp white gap between rows.
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(DensityUtils.dp2px(8)).colorResId(R.color.white).build());

        feedTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected item changes nothing; otherwise only the old and
                // new cells are redrawn.
                int oldPosition = feedTypeAdapter.getSelectedPosition();
                feedTypeAdapter.setSelectedPosition(position);
                if (position != oldPosition) {
                    feedTypeAdapter.notifyItemChanged(oldPosition);
                    feedTypeAdapter.notifyItemChanged(position);
                }
            }
        });

        cvReply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                telReply = isChecked;
            }
        });

        // Defaults to 0 when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1)
            etContent.setHint("请填写订单号方便客服核实问题");

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the raw length including spaces, e.g. "abc " gives "4/50", the same count
                // validateContent limits.
                long len = s.toString().length();
                tvWord.setText(len + "/50");
            }
        });
    }
}
