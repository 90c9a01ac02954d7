package app.core.team.api;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.team.entity.OpenTeamBean;
import com.galbevo.team.entity.TeamCenterBean;
import com.galbevo.team.entity.TeamInfoBean;
import com.galbevo.team.entity.TeamPersonalBean;
import com.galbevo.team.entity.TeamRankBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The team contest endpoints: the teams open for sign-up, the buddy's own team, joining, opening a
 * team, the team centre and its audits, the buddy's records and the rankings. Every call POSTs a
 * prebuilt body; lists come in PagingBean.
 */
public interface TeamApi {
    @POST("rest/team/teamList")
    Observable<ResponseInfo<PagingBean<TeamInfoBean>>> getTeamList(@Body RequestBody body);

    @POST("rest/team/teamInfo")
    Observable<ResponseInfo<TeamInfoBean>> getTeamInfo(@Body RequestBody body);

    @POST("rest/team/applyJoinTeam")
    Observable<ResponseInfo<Object>> applyJoinTeam(@Body RequestBody body);

    @POST("rest/team/openTeam")
    Observable<ResponseInfo<OpenTeamBean>> openTeam(@Body RequestBody body);

    @POST("rest/team/teamCenterInfo")
    Observable<ResponseInfo<TeamCenterBean>> getTeamCenterInfo(@Body RequestBody body);

    @POST("rest/team/auditTeamMember")
    Observable<ResponseInfo<Object>> auditTeamMember(@Body RequestBody body);

    @POST("rest/team/buddyRecordList")
    Observable<ResponseInfo<PagingBean<TeamInfoBean>>> getBuddyRecordList(@Body RequestBody body);

    @POST("rest/team/remindBuddyAudit")
    Observable<ResponseInfo<Object>> remindBuddyAudit(@Body RequestBody body);

    @POST("rest/team/cancelBuddyApply")
    Observable<ResponseInfo<Object>> cancelBuddyApply(@Body RequestBody body);

    @POST("rest/team/teamRankList")
    Observable<ResponseInfo<PagingBean<TeamRankBean>>> getTeamRankList(@Body RequestBody body);

    @POST("rest/team/buddyRankList")
    Observable<ResponseInfo<PagingBean<TeamPersonalBean>>> getBuddyRankList(@Body RequestBody body);
}
