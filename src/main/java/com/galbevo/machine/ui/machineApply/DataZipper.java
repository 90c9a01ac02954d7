/*
 * Combines the active-statistics response and the swap-list response into one ApplyData whose
 * success flag is true only when both responses report success.
 */
package com.galbevo.machine.ui.machineApply;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.machine.entity.CycleMachineBean;
import com.galbevo.machine.entity.MachineActiveBean;

import io.reactivex.functions.BiFunction;

// 合并两个请求的结果, 两者都成功才算成功
public final class DataZipper<T1, T2, R> implements BiFunction<ResponseInfo<MachineActiveBean>, ResponseInfo<CycleMachineBean>, MachineApplyActivity.ApplyData> {

        /**
         * Holds no state, so a single shared instance serves every zip.
         */
        public static final DataZipper instance = new DataZipper<>();

        @Override
        public final MachineApplyActivity.ApplyData apply(ResponseInfo<MachineActiveBean> activeInfo, ResponseInfo<CycleMachineBean> cycleInfo) {
            MachineApplyActivity.ApplyData data = new MachineApplyActivity.ApplyData(activeInfo, cycleInfo, false);
            // The flag passed as false in the constructor is replaced here by the AND of both
            // results.
            data.setSuccess(activeInfo.isSuccessResult() && cycleInfo.isSuccessResult());
            return data;
        }
    }
