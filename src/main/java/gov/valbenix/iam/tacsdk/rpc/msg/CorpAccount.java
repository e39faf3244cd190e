/*
 * Holds one enterprise account record, with every value, dates included, kept as a String. Many
 * attributes come as a triple: the plain value, a matching Key field, and a Sec field holding the
 * SAK-encrypted form. Lombok generates the accessors and toString. Equality and hash code use
 * creditNo alone, so two records with the same credit code are equal even when all other fields
 * differ. Changing creditNo on an object already inside a HashSet or HashMap leaves it unreachable
 * there.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 企业对象
 */
@Data
@EqualsAndHashCode(of = "creditNo")
public class CorpAccount {
    /**
     * 企业名称
     */
    private String name;
    /**
     * 企业名称（SAK加密）
     */
    private String nameSec;
    /**
     * 登录名
     */
    private String loginNo;
    /**
     * 登录名秘钥
     */
    private String loginNoKey;
    /**
     * 登录名（SAK加密）
     */
    private String loginNoSec;
    /**
     * 社会统一信用代码
     */
    private String creditNo;
    /**
     * 统一信用代码秘钥
     */
    private String creditNoKey;
    /**
     * 社会统一信用代码(SAK加密)
     */
    private String creditNoSec;


    /**
     * 企业类型
     */
    private String type;

    /**
     * 法定代表人名字
     */
    private String legalName;

    /**
     * 法定代表人名字（SAK加密）
     */
    private String legalNameSec;

    /**
     * 代表人电话
     */
    private String legalMobile;

    /**
     * 代表人电话秘钥
     */
    private String legalMobileKey;

    /**
     * 代表人电话（SAK加密）
     */
    private String legalMobileSec;

    /**
     * 代表人证件号
     */
    private String legalCertNo;

    /**
     * 代表人证件号秘钥
     */
    private String legalCertNoKey;

    /**
     * 代表人证件号（SAK加密）
     */
    private String legalCertNoSec;

    /**
     * 代表人证件生效日期
     */
    private String legalCertFromDate;
    /**
     * 代表人证件生效日期（SAK加密）
     */
    private String legalCertFromDateSec;

    /**
     * 代表人证件失效日期
     */
    private String legalCertToDate;
    /**
     * 代表人证件失效日期（SAK加密）
     */
    private String legalCertToDateSec;

    /**
     * 企业实名制状态
     */
    private String realStatus;

    /**
     * 企业实名制级别
     */
    private String realLevel;
    /**
     * 企业实名制日期
     */
    private String realDate;

    /**
     * 状态
     */
    private String status;

    /**
     * 企业ID
     */
    private String corpId;

    /**
     * An explicit constructor stops Lombok from generating its own. This one starts with every
     * field null, and callers fill it through the generated setters.
     */
    public CorpAccount() {
    }

}
