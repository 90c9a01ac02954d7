/*
 * Lets the user record a gesture on a lock-pattern grid and saves it once the user draws the same
 * pattern twice. The PatternStage field drives the flow. Each detected pattern of four or more
 * cells is shown on a 3x3 preview grid and then handled by the current stage, which may check the
 * stored pattern, keep a first attempt, or compare the confirmation with it. A PatternStore built
 * from the saved login name checks and saves patterns, and a matching confirmation ends the screen
 * with RESULT_OK. A shared runnable clears the grid two seconds after a rejected pattern unless a
 * new gesture starts first.
 */
package com.galbevo.commonbusiness.ui.start;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbevo.commonbase.widget.LockPatternView;
import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.R2;

import app.base.BaseActivity;
import app.core.common.util.PatternStore;
import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

public class GesturePwSetActivity extends BaseActivity {

    @BindView(R2.id.tv_gesture_set_prompt)
    public TextView tvGestureSetPrompt;
    @BindView(R2.id.lockPatternView)
    public LockPatternView lockPatternView;

    /**
     * init starts the flow at ENTERFIRSTPASSWORD; ENTEROLDPASSWORD moves there once the stored
     * pattern is drawn correctly.
     */
    public enum PatternStage { ENTEROLDPASSWORD, ENTERFIRSTPASSWORD, ENTERSECONDPASSWORD }

    /**
     * 来源 0 可跳过，其他不可跳过
     */
    public int type = 0;
    /**
     * Preview views indexed [row][column] and filled by initPreviewCells; highlightPattern indexes
     * it with cell coordinates, so it must be filled before any pattern arrives.
     */
    public View[][] previewCells;
    public Animation shakeAnimation;
    /**
     * Current step of the flow, set in init and advanced only in onPatternDetected.
     */
    public PatternStage stage;
    public PatternStore patternStore;
    /**
     * Separate copy of the pattern accepted in the first step; the confirmation is compared with
     * it, and saveAndFinish stores it.
     */
    public ArrayList<LockPatternView.Cell> firstPattern;

    /**
     * Wrong attempts at the stored pattern; the fifth one closes the screen.
     */
    public int errorCount;
    /**
     * Confirmation mismatches; reset to zero after the third one sends the flow back to the first
     * step.
     */
    public int confirmErrorCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_activity_gesture_pw_set);
        // Binding must come before init, which uses the bound prompt text and lock-pattern view.
        ButterKnife.bind(this);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(false, "设置手势密码");

        init();
    }

    /**
     * Back does nothing, so within this class the screen closes only through skip, a saved pattern
     * or the fifth wrong stored-pattern attempt.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    public final void init() {
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        stage = PatternStage.ENTERFIRSTPASSWORD;
        // A missing login name falls back to an empty string; the unlock screen builds its store
        // from the same LOGIN_NAME preference.
        String loginName = SpUtils.getPreferences(this).getString("LOGIN_NAME", "");
        patternStore = new PatternStore(getContext(), loginName);
        lockPatternView.setOnPatternListener(patternListener);
        // TYPE defaults to 0 when the extra is absent, which makes the screen skippable; it must
        // be read before initPrompt, which branches on it.
        type = getIntent().getIntExtra("TYPE", 0);
        initPrompt();
    }

    /**
     * Maps the nine preview views row by row: preview n lands at [n / 3][n % 3], so preview_5 goes
     * to [1][2].
     */
    public final void initPreviewCells() {
        previewCells = new View[3][3];
        previewCells[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
        previewCells[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
        previewCells[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
        previewCells[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
        previewCells[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
        previewCells[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
        previewCells[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
        previewCells[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
        previewCells[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
    }

    public final void initPrompt() {
        initPreviewCells();
        // type 0 adds the skip action and uses the header_two intro; any other value only sets the
        // header_one intro.
        if (type == 0) {
            // 右上角导航
            TextView tvRight = findViewById(R.id.tv_right);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("跳过");
            findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 不需要手势密码
                    PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
                    finish();
                }
            });
            tvGestureSetPrompt.setText(getResources().getString(R.string.lockpattern_recording_intro_header_two));
        } else {
            tvGestureSetPrompt.setText(getResources().getString(R.string.lockpattern_recording_intro_header_one));
        }
    }

    /**
     * At this point firstPattern equals the confirmed list, so the stored pattern is the one drawn
     * twice.
     */
    public final void saveAndFinish() {
        patternStore.savePattern(firstPattern);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Each call repaints all nine previews white and then marks each listed cell red, so only the
     * latest pattern shows; every cell row and column must be in 0..2.
     */
    public final void highlightPattern(List<LockPatternView.Cell> list) {
        if (list == null) {
            return;
        }
        // 将最新选择的设置给预览控件
        int row = 0, col = 0;
        Logger.d("=== way result = ", list.toString());
        // 先回复初始状态
        for (row = 0; row < 3; row++) {
            for (col = 0; col < 3; col++) {
                previewCells[row][col].setBackgroundResource(R.drawable.gesture_white_bg);
            }
        }
        // 选中的为红色
        for (LockPatternView.Cell p : list) {
            Logger.d("=== way %s", "cell.getRow() = " + p.getRow() + ", cell.getColumn() = " + p.getColumn());
            previewCells[p.getRow()][p.getColumn()].setBackgroundResource(R.drawable.gesture_red_bg);
        }
    }

    /**
     * Runs the stage logic. onPatternStart and onPatternCleared remove any pending delayed clear,
     * so it cannot wipe a gesture the user has just begun.
     */
    public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternCleared() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> list) {
        }

        @Override
        public void onPatternStart() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
            showInProgressPrompt();
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> list) {
            if (list == null) {
                return;
            }
            // 手指输入不能少于四个点
            if (list.size() < 4) {
                tvGestureSetPrompt.setText(getString(R.string.lockpattern_recording_incorrect_too_short));
                tvGestureSetPrompt.setTextColor(getContext().getResources().getColor(R.color.red));
                lockPatternView.postDelayed(clearPatternRunnable, 2000L);
                return;
            }
            // 正常情况
            highlightPattern(list);
            switch (stage) {
                case ENTEROLDPASSWORD:
                    // On a match the flow moves to entering the new pattern and clears the grid at
                    // once; on a miss the grid stays in Wrong mode for two seconds.
                    if (patternStore.checkPattern(list)) {
                        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                        stage = PatternStage.ENTERFIRSTPASSWORD;
                        tvGestureSetPrompt.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                        tvGestureSetPrompt.setText(getResources().getString(R.string.lockscreen_input_new_code));
                        lockPatternView.clearPattern();
                    } else {
                        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        errorCount++;
                        // Tries left: the first failure gives 5 - 1 = 4 and the fifth gives 0,
                        // which shows a toast and closes the screen.
                        int num = 5 - errorCount;
                        if (num >= 0) {
                            if (num == 0) {
                                showLongToast("您已5次输错密码，请稍后再试");
                                finish();
                            } else {
                                tvGestureSetPrompt.setText("密码错误，还可以再输入" + num + "次");
                                tvGestureSetPrompt.setTextColor(getContext().getResources().getColor(R.color.red));
                                tvGestureSetPrompt.startAnimation(shakeAnimation);
                            }
                        }
                        lockPatternView.postDelayed(clearPatternRunnable, 2000L);
                    }
                    break;
                case ENTERFIRSTPASSWORD:
                    stage = PatternStage.ENTERSECONDPASSWORD;
                    // Keeps its own copy of the list, then asks for the same pattern again.
                    firstPattern = new ArrayList<LockPatternView.Cell>(list);
                    tvGestureSetPrompt.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                    tvGestureSetPrompt.setText(getResources().getString(R.string.lockpattern_need_to_confirm));
                    lockPatternView.clearPattern();
                    break;
                case ENTERSECONDPASSWORD:
                    // List equality is order-sensitive, so the same cells drawn in another order
                    // count as a mismatch.
                    if (firstPattern.equals(list)) {
                        tvGestureSetPrompt.setText(getString(R.string.lockpattern_pattern_confirmed_sucess));
                        lockPatternView.clearPattern();
                        saveAndFinish();
                    } else {
                        confirmErrorCount++;
                        // Three tries to confirm: mismatches one and two give num 2 and 1 and a
                        // retry message. The third gives 0, goes back to the first step and resets
                        // the counter, so the next pattern replaces firstPattern.
                        int num = 3 - confirmErrorCount;
                        if (num <= 0) {
                            tvGestureSetPrompt.setText(getString(R.string.gesture_set_password_again));
                            tvGestureSetPrompt.setTextColor(getContext().getResources().getColor(R.color.red));
                            stage = PatternStage.ENTERFIRSTPASSWORD;
                            confirmErrorCount = 0;
                        } else {
                            tvGestureSetPrompt.setText(getString(R.string.lockpattern_need_to_unlock_wrong));
                            tvGestureSetPrompt.setTextColor(getContext().getResources().getColor(R.color.red));
                        }
                        lockPatternView.postDelayed(clearPatternRunnable, 2000L);
                    }
                    break;
                default:
                    lockPatternView.clearPattern();
            }
        }

        public final void showInProgressPrompt() {
            tvGestureSetPrompt.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
            tvGestureSetPrompt.setText(getString(R.string.lockpattern_recording_inprogress));
        }

    };

    /**
     * Posted with a 2000 ms delay after a rejected pattern; removed when a new gesture starts or
     * the grid is cleared.
     */
    public Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };
}
