/*
 * Serializable certificate-type pair of code and display name; Gson reads either the primary or
 * the alternate JSON key, and the constructor backs a Lombok builder.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Data
public class CertType implements Serializable {

    /**
     * Gson accepts "certDesc" on input, but serialization always writes "codeName".
     */
    @SerializedName(value = "codeName", alternate = "certDesc")
    private String codeName;

    @SerializedName(value = "codeId", alternate = "certType")
    private String codeId;

    @Builder
    public CertType(String codeId, String codeName) {
        this.codeId = codeId;
        this.codeName = codeName;
    }
}
