/*
 * Declares the machine-related HTTP endpoints as Retrofit POST calls. Each takes a prebuilt
 * request body and returns an RxJava Observable of the server's response wrapper, typed with the
 * expected data bean or paged list.
 */
package app.machine.api.service;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.machine.entity.CycleMachineBean;
import com.galbevo.machine.entity.MachineActiveBean;
import com.galbevo.machine.entity.MachineDetailBean;
import com.galbevo.machine.entity.MachineNumBean;
import com.galbevo.machine.entity.MachineRecordBean;
import com.galbevo.machine.entity.MachineRecordDetailBean;
import com.galbevo.machine.entity.NetRateList;
import com.galbevo.machine.entity.NetTransferBuddyBean;
import com.galbevo.machine.entity.PolicyResult;
import com.galbevo.machine.entity.StockSnList;
import com.galbevo.machine.entity.UnbindProductListBean;
import com.galbevo.machine.entity.UnbindRecord;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MachineApi {

    /**
     * 查询申购列表
     */
    @POST("rest/machine/applymachinelist")
    Observable<ResponseInfo<PagingBean<MachineRecordBean>>> getApplyMachineList(@Body RequestBody body);

    /**
     * 查询机具
     */
    @POST("rest/machine/machinequery")
    Observable<ResponseInfo<PagingBean<MachineDetailBean>>> queryMachines(@Body RequestBody body);

    /**
     * 机具拨出
     */
    @POST("rest/machine/machineDialOut")
    Observable<ResponseInfo<PagingBean<MachineDetailBean>>> dialOutMachines(@Body RequestBody body);

    /**
     * 机具拨出记录
     */
    @POST("rest/machine/machineDialOutDetail")
    Observable<ResponseInfo<PagingBean<MachineDetailBean>>> dialOutMachineDetail(@Body RequestBody body);

    /**
     * Uses the same buddy team list path as ValviVelApi and returns the team data bean rather than
     * a paged list.
     */
    @POST("rest/buddy/buddyTeamList")
    Observable<ResponseInfo<NetTransferBuddyBean>> getBuddyTeamList(@Body RequestBody body);

    @POST("rest/machine/applymachinedetail")
    Observable<ResponseInfo<MachineRecordDetailBean>> getApplyMachineDetail(@Body RequestBody body);

    /**
     * Declared with the raw ResponseInfo type, so callers get only the wrapper and no typed data.
     * transferMachineToBuddy, updatePlatSnPolicy and applyMachine are declared the same way.
     */
    @POST("rest/machine/snRateApply")
    Observable<ResponseInfo> applySnRate(@Body RequestBody body);

    @POST("rest/machine/platSnPolicy")
    Observable<ResponseInfo<PolicyResult>> getPlatSnPolicy(@Body RequestBody body);

    /**
     * Statistics come back as one MachineNumBean. getActiveMachineStatistics does the same with
     * MachineActiveBean for the statmachineactive path.
     */
    @POST("rest/machine/statmachine")
    Observable<ResponseInfo<MachineNumBean>> getMachineStatistics(@Body RequestBody body);

    /**
     * Typed with Object, so the response data is left untyped for the caller to ignore or cast.
     */
    @POST("rest/store/ext/snUntie")
    Observable<ResponseInfo<Object>> untieSn(@Body RequestBody body);

    @POST("rest/common/snRateList")
    Observable<ResponseInfo<NetRateList>> getSnRateList(@Body RequestBody body);

    @POST("rest/machine/machinetransferbuddy")
    Observable<ResponseInfo> transferMachineToBuddy(@Body RequestBody body);

    @POST("rest/machine/statmachineactive")
    Observable<ResponseInfo<MachineActiveBean>> getActiveMachineStatistics(@Body RequestBody body);

    @POST("rest/store/ext/unSnProductList")
    Observable<ResponseInfo<UnbindProductListBean>> getUnbindProductList(@Body RequestBody body);

    /**
     * The only endpoint under rest/store/ext that returns a paged list; the others there return a
     * single bean.
     */
    @POST("rest/store/ext/snUntieList")
    Observable<ResponseInfo<PagingBean<UnbindRecord>>> getUnbindRecordList(@Body RequestBody body);

    /**
     * Unlike the paged queries above, the result is a single bean, not a PagingBean.
     */
    @POST("rest/machine/swapsnlist")
    Observable<ResponseInfo<CycleMachineBean>> getSwapSnList(@Body RequestBody body);

    @POST("rest/machine/updatePlatSnPolicy")
    Observable<ResponseInfo> updatePlatSnPolicy(@Body RequestBody body);

    @POST("rest/store/ext/querymersn")
    Observable<ResponseInfo<StockSnList>> queryMerchantSn(@Body RequestBody body);

    @POST("rest/machine/applymachine")
    Observable<ResponseInfo> applyMachine(@Body RequestBody body);
}
