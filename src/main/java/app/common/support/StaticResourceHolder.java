/*
 * Process-wide holder for the static resource configuration fetched by StaticResourceLoader.
 * applyResources keeps the whole StaticResources object and scans its protocol, activity picture,
 * card URL, explain and switch lists. It copies each bean whose skey or type matches a known
 * constant into a named field, and the getters expose those fields. The single instance lives in a
 * static field managed by the Companion accessor: requireInstance creates it lazily, and clear
 * drops it so the next request starts from an empty holder. Each bean field stays null until a
 * matching bean is applied.
 */
package app.common.support;

import com.galbevo.commonbusiness.entity.StaticResources;

public final class StaticResourceHolder {
    /**
     * Shared instance, created on the first requireInstance or findInstance call and replaced by
     * setInstance. It is null after clear.
     */
    public static StaticResourceHolder instance;

    /**
     * Outside code reaches the instance only through Companion, because the constructor is
     * private.
     */
    public static final StaticResourceHolderAccessor Companion = new StaticResourceHolderAccessor();

    /**
     * The bean fields below are assigned only by applyResources. Callers must handle null when the
     * server lists had no matching key.
     */
    public StaticResources.StaticCommonBean merBuddyUpgrade;
    public StaticResources.StaticCommonBean loginProtocol;
    public StaticResources.StaticCommonBean registerProtocol;
    public StaticResources.StaticCommonBean yjlActPic;
    public StaticResources.StaticCommonBean privacyProtocol;
    public StaticResources.StaticCommonBean introduceProtocol;
    public StaticResources.StaticCommonBean yjlSvipDesc;
    public StaticResources.StaticCommonBean signVideoInstruction;
    public StaticResources.StaticCommonBean bigVideoInstruction;
    public StaticResources.StaticCommonBean kqCredentialsInstruction;
    public StaticResources.StaticCommonBean authorizationProtocol;
    public StaticResources.StaticCommonBean buddyWorkRule;
    public StaticResources.StaticCommonBean reserveBean;
    public StaticResources.StaticCommonBean cardRecUrl;
    public StaticResources.StaticCommonBean cardQueryScheduleUrl;
    public StaticResources.StaticCommonBean kTeamInstruction;
    public StaticResources.StaticCommonBean kTeamApply;
    public StaticResources.StaticCommonBean hierarchyRules;
    public StaticResources.StaticCommonBean upgradeVipExplain;
    public StaticResources.StaticCommonBean upgradeRateExplain;
    public StaticResources.StaticCommonBean cancelExplain;
    public StaticResources.StaticCommonBean registerMerBuddy;
    public StaticResources.StaticCommonBean showFlag;
    public StaticResources.StaticCommonBean cashExplainExt;
    public StaticResources.StaticCommonBean unbindExplainExt;
    public StaticResources.StaticCommonBean merGainExplain;
    public StaticResources.StaticCommonBean platManagement;
    public StaticResources.StaticCommonBean platDpfhRwd;
    public StaticResources.StaticCommonBean rewardInfo;
    public StaticResources.StaticCommonBean sharePosterBean;

    public StaticResources.StaticCommonBean integralExplainExt;

    /**
     * Null until applyResources runs. StaticResourceLoader treats a non-null value as data already
     * loaded and skips the fetch.
     */
    public StaticResources getResources() {
        return resources;
    }

    public StaticResources resources;

    /**
     * Private, so instances come only from the accessor's lazy creation.
     */
    private StaticResourceHolder() {
    }

    public StaticResources.StaticCommonBean getCancelExplain() {
        return this.cancelExplain;
    }

    public StaticResources.StaticCommonBean getMerBuddyUpgrade() {
        return this.merBuddyUpgrade;
    }

    public StaticResources.StaticCommonBean getAuthorizationProtocol() {
        return this.authorizationProtocol;
    }

    public StaticResources.StaticCommonBean getBigVideoInstruction() {
        return this.bigVideoInstruction;
    }

    /**
     * Returns the field kqCredentialsInstruction despite the shorter getter name.
     */
    public StaticResources.StaticCommonBean getKqCredentials() {
        return this.kqCredentialsInstruction;
    }

    public StaticResources.StaticCommonBean getKTeamApply() {
        return this.kTeamApply;
    }

    public StaticResources.StaticCommonBean getKTeamInstruction() {
        return this.kTeamInstruction;
    }

    public StaticResources.StaticCommonBean getCardRecUrl() {
        return this.cardRecUrl;
    }

    public StaticResources.StaticCommonBean getCardQueryScheduleUrl() {
        return this.cardQueryScheduleUrl;
    }

    public StaticResources.StaticCommonBean getBuddyWorkRule() {
        return this.buddyWorkRule;
    }

    public StaticResources.StaticCommonBean getUpgradeRateExplain() {
        return this.upgradeRateExplain;
    }

    public StaticResources.StaticCommonBean getUpgradeVipExplain() {
        return this.upgradeVipExplain;
    }

    public StaticResources.StaticCommonBean getHierarchyRules() {
        return this.hierarchyRules;
    }

    public StaticResources.StaticCommonBean getLoginProtocol() {
        return this.loginProtocol;
    }

    public StaticResources.StaticCommonBean getRegisterProtocol() {
        return this.registerProtocol;
    }

    public StaticResources.StaticCommonBean getSignVideoInstruction() {
        return this.signVideoInstruction;
    }

    public StaticResources.StaticCommonBean getIntegralExplainExt() {
        return this.integralExplainExt;
    }

    public StaticResources.StaticCommonBean getPlatDpfhRwd() {
        return this.platDpfhRwd;
    }

    public StaticResources.StaticCommonBean getRewardInfo() {
        return this.rewardInfo;
    }

    public StaticResources.StaticCommonBean getSharePosterBean() {
        return this.sharePosterBean;
    }

    public StaticResources.StaticCommonBean getShowFlag() {
        return this.showFlag;
    }

    public StaticResources.StaticCommonBean getPlatManagement() {
        return this.platManagement;
    }

    public StaticResources.StaticCommonBean getMerGainExplain() {
        return this.merGainExplain;
    }

    public StaticResources.StaticCommonBean getPrivacyProtocol() {
        return this.privacyProtocol;
    }

    public StaticResources.StaticCommonBean getRegisterMerBuddy() {
        return this.registerMerBuddy;
    }

    public StaticResources.StaticCommonBean getIntroduceProtocol() {
        return this.introduceProtocol;
    }

    public StaticResources.StaticCommonBean getYjlActPic() {
        return this.yjlActPic;
    }

    public StaticResources.StaticCommonBean getCashExplainExt() {
        return this.cashExplainExt;
    }

    public StaticResources.StaticCommonBean getYjlSvipDesc() {
        return yjlSvipDesc;
    }

    public StaticResources.StaticCommonBean getUnbindExplainExt() {
        return unbindExplainExt;
    }

    public StaticResources.StaticCommonBean getReserveBean() {
        return reserveBean;
    }

    /**
     * Each list is scanned in full and the checks are independent ifs, so when two beans share a
     * key the later one in the list wins. Fields are never reset here, so a key missing from a
     * newer response leaves the bean from an earlier call in place. Precondition: datas and all
     * five lists are non-null. Beans in the protocol and explain lists need a non-null skey, and
     * beans in the card URL and explain lists a non-null type, because equals is called on them.
     */
    public void applyResources(StaticResources datas) {
        this.resources = datas;
        // Protocol beans are matched by exact skey. Most keys carry an rxf_ prefix but some, such
        // as platDpfhRwd and rewardInfo, do not, so copy keys exactly when adding one.
        for (StaticResources.StaticCommonBean bean : datas.getProtocolList()) {
            if (bean.getSkey().equals("rxf_login")) {
                this.loginProtocol = bean;
            }
            if (bean.getSkey().equals("rxf_register")) {
                this.registerProtocol = bean;
            }
            if (bean.getSkey().equals("rxf_privacy")) {
                this.privacyProtocol = bean;
            }
            if (bean.getSkey().equals("rxf_introduce")) {
                this.introduceProtocol = bean;
            }
            if (bean.getSkey().equals("rxf_sign_act_instruntion")) {
            }
            if (bean.getSkey().equals("rxf_sign_video_instruntion")) {
                this.signVideoInstruction = bean;
            }
            if (bean.getSkey().equals("rxf_kq_big_video_instruntion")) {
                this.bigVideoInstruction = bean;
            }
            if (bean.getSkey().equals("rxf_kq_yun_video_instruntion")) {
            }
            if (bean.getSkey().equals("rxf_kq_qc_video_instruntion")) {
            }
            if (bean.getSkey().equals("rxf_kq_credentials_instruntion")) {
                this.kqCredentialsInstruction = bean;
            }
            if (bean.getSkey().equals("rxf_authorization")) {
                this.authorizationProtocol = bean;
            }
            if (bean.getSkey().equals("rxf_buddy_work_rule")) {
                this.buddyWorkRule = bean;
            }
            if (bean.getSkey().equals("rxf_k_team_instruntion")) {
                this.kTeamInstruction = bean;
            }
            if (bean.getSkey().equals("rxf_k_team_apply")) {
                this.kTeamApply = bean;
            }
            if (bean.getSkey().equals("rxf_hierarchy_rules")) {
                this.hierarchyRules = bean;
            }
            if (bean.getSkey().equals("rxf_hierarchy_rules")) {
                this.hierarchyRules = bean;
            }
            if (bean.getSkey().equals("rxf_upgrade_vip_explain")) {
                this.upgradeVipExplain = bean;
            }
            if ("mer_buddy_upgrade".equals(bean.getSkey())) {
                merBuddyUpgrade = bean;
            }
            if (bean.getSkey().equals("rxf_upgrade_rate_explain")) {
                this.upgradeRateExplain = bean;
            }
            if (bean.getSkey().equals("xf_register_mer_buddy")) {
                this.registerMerBuddy = bean;
            }
            if (bean.getSkey().equals("plat_mgt_ment")) {
                this.platManagement = bean;
            }
            if (bean.getSkey().equals("platDpfhRwd")) {
                this.platDpfhRwd = bean;
            }
            if (bean.getSkey().equals("rewardInfo")) {
                this.rewardInfo = bean;
            }
            if (bean.getSkey().equals("rxf_share_poster")) {
                this.sharePosterBean = bean;
            }
        }
        // Only the yjl_act_pic entry is taken from the activity picture list. The constant-first
        // equals lets beans with a null skey pass.
        for (StaticResources.StaticCommonBean bean : datas.getActPicList()) {
            if ("yjl_act_pic".equals(bean.getSkey())) {
                this.yjlActPic = bean;
            }
        }
        // Card URL beans are matched by type, not skey.
        for (StaticResources.StaticCommonBean bean : datas.getCardRecUrlList()) {
            if (bean.getType().equals("CARD_REC_URL")) {
                this.cardRecUrl = bean;
            }
            if (bean.getType().equals("CARD_QUERT_SCHEDULE_URL")) {
                this.cardQueryScheduleUrl = bean;
            }
        }
        for (StaticResources.StaticCommonBean bean : datas.getExplainList()) {
            // cancelExplain needs both type EXPLAIN_RULE and skey cancel_explain. The other
            // explain beans match on skey alone, whatever their type.
            if (bean.getType().equals("EXPLAIN_RULE") && bean.getSkey().equals("cancel_explain")) {
                this.cancelExplain = bean;
            }
            if (bean.getSkey().equals("cash_explain_ext")) {
                this.cashExplainExt = bean;
            }
            if (bean.getSkey().equals("mer_gain_explain")) {
                this.merGainExplain = bean;
            }
            if (bean.getSkey().equals("unbind_explain_ext")) {
                this.unbindExplainExt = bean;
            }
            if (bean.getSkey().equals("integral_explain_ext")) {
                this.integralExplainExt = bean;
            }
            if (bean.getSkey().equals("yjl_svip_desc")) {
                this.yjlSvipDesc = bean;
            }
        }
        // The switch list supplies only the SHOW_FLAG bean, matched on skey with a null-tolerant
        // comparison.
        for (StaticResources.StaticCommonBean bean : datas.getSwitchList()) {
            if ("SHOW_FLAG".equals(bean.getSkey())) {
                this.showFlag = bean;
            }
        }
    }

    public static final class StaticResourceHolderAccessor {
        private StaticResourceHolderAccessor() {
        }

        /**
         * After clear, the next requireInstance builds a fresh holder whose resources are null, so
         * loadStaticResources fetches again.
         */
        public final void clear() {
            setInstance(null);
        }

        /**
         * Synchronized on the accessor, so concurrent callers going through this method create at
         * most one holder. It returns the same object that findInstance returns.
         */
        public final synchronized StaticResourceHolder requireInstance() {
            StaticResourceHolder instance = findInstance();
            return instance;
        }

        /**
         * Creates the holder on first use and returns the shared instance on every later call.
         */
        public final StaticResourceHolder findInstance() {
            if (instance == null) {
                instance = new StaticResourceHolder();
            }
            return instance;
        }

        /**
         * Replaces the shared instance outright. Passing null has the same effect as clear.
         */
        public final void setInstance(StaticResourceHolder holder) {
            instance = holder;
        }
    }
}
