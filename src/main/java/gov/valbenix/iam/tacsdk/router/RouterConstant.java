/*
 * Holds the route path strings used to look up services and pages. Each group constant is a prefix
 * wrapped in slashes, and each entry is that prefix plus a class name: BASIC_GROUP +
 * "BasicServiceImpl" gives "/basic_group/BasicServiceImpl". RouterUtils.isModuleEnable takes a
 * group constant, strips the slashes and checks whether that group is registered.
 */
package gov.valbenix.iam.tacsdk.router;

/**
 * 路由静态常量
 */
public class RouterConstant {

    public static final String BASIC_GROUP = "/basic_group/";
    /**
     * userinfo
     */
    public static final String BasicServiceImpl = BASIC_GROUP + "BasicServiceImpl";

    public static final String MSA_GROUP = "/msa_group/";
    /**
     * 额外的
     */
    public static final String IMsaLoginServiceImpl = MSA_GROUP + "IMsaLoginServiceImpl";

    /**********************tac_login start*********************/
    public static final String TAC_LOGIN_GROUP = "/tac_login/";
    public static final String TacLoginServiceImpl = TAC_LOGIN_GROUP + "TacLoginServiceImpl";

    /**********************tac_login end*********************/

    /**********************gov_login start*********************/
    public static final String GOV_LOGIN_GROUP = "/gov_login/";
    public static final String GOVLoginServiceImpl = GOV_LOGIN_GROUP + "GOVLoginServiceImpl";


    /**
     * ALIPAY_GROUP is declared further down. The qualified name lets this forward reference
     * compile, and because both parts are compile-time constants the value is the full
     * "/alipay/AlipayServiceImpl", not a null prefix.
     */
    public static final String AlipayServiceImpl = RouterConstant.ALIPAY_GROUP + "AlipayServiceImpl";

    /**
     * Written as a literal rather than TAC_HOUSEINGFUND_GROUP + name, so editing that group
     * constant leaves this path and LoanAccountsActivity unchanged.
     */
    public static final String FundAccountsActivity = "/houseingfund/FundAccountsActivity";

    /**
     * Same text as TAC_ISSC_GROUP + "IsscServiceImpl" but spelled out, so the two must be kept in
     * step by hand.
     */
    public static final String IsscServiceImpl = "/issc/IsscServiceImpl";

    public static final String LoanAccountsActivity = "/houseingfund/LoanAccountsActivity";

    /**
     * NIA_GROUP is also declared below. The qualified constant reference resolves at compile time
     * to "/tacsdk_nia/NIACertificateListActivity", and the next three NIA paths follow the same
     * rule.
     */
    public static final String NIACertificateListActivity = RouterConstant.NIA_GROUP + "NIACertificateListActivity";

    public static final String NIASearchRecordActivity = RouterConstant.NIA_GROUP + "NIASearchRecordActivity";

    public static final String NiaRegistrationProgressActivity = RouterConstant.NIA_GROUP + "NiaRegistrationProgressActivity";

    public static final String NiaVisaActivity = RouterConstant.NIA_GROUP + "NiaVisaActivity";

    public static final String NiaVisaAllInfoActivity = RouterConstant.NIA_GROUP + "NiaVisaAllInfoActivity";

    public static final String TAC_CTID_GROUP = "/ctid/";
    public static final String CtidServiceImpl = TAC_CTID_GROUP + "CtidServiceImpl";

    public static final String TAC_ESSC_GROUP = "/essc/";
    public static final String EsscServiceImpl = TAC_ESSC_GROUP + "EsscServiceImpl";

    public static final String TAC_HOOFOO_GROUP = "/hoofoo/";
    public static final String IHoofooServiceImpl = TAC_HOOFOO_GROUP + "IHoofooServiceImpl";

    public static final String TAC_ISSC_GROUP = "/issc/";

    public static final String TAC_SENSTIME_GROUP = "/senstime/";
    public static final String SenstimeServiceImpl = TAC_SENSTIME_GROUP + "SenstimeServiceImpl";

    public static final String TAC_SIMKEY_GROUP = "/simkey/";
    public static final String ISimKeyServiceImpl = TAC_SIMKEY_GROUP + "ISimKeyServiceImpl";
    public static final String Fido_GROUP = "/fido/";
    public static final String FidoServiceImpl = Fido_GROUP + "FidoServiceImpl";
    public static final String ALIPAY_GROUP = "/alipay/";

    public static final String WECHAT_GROUP = "/wechat/";
    /**
     * wechat
     */
    public static final String WechatServiceImpl = WECHAT_GROUP + "WechatServiceImpl";
    public static final String EBL_GROUP = "/tacsdk_ebl/";
    /**
     * EblWebViewActivity.class
     */
    public static final String EblWebViewActivity = EBL_GROUP + "EblWebViewActivity";
    public static final String NIA_GROUP = "/tacsdk_nia/";
    public static final String TAC_HOUSEINGFUND_GROUP = "/houseingfund/";
    public static final String TAC_VISITS_GROUP = "/visits/";
    public static final String VisitsServiceImpl = TAC_VISITS_GROUP + "VisitsServiceImpl";

    public static final String TAC_VPN_GROUP = "/vpn/";
    public static final String IVPNServiceImpl = TAC_VPN_GROUP + "IVPNServiceImpl";
}
