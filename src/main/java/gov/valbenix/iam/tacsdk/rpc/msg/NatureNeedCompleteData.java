/*
 * Bundles a certType string with one CtId and one CtOther so the three can pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR links them for the framework. equals and hashCode cover all three
 * fields and rely on CtId and CtOther for the nested parts.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class NatureNeedCompleteData implements Parcelable {

    private String certType;
    private CtId ctId;
    private CtOther ctOther;

    /**
     * Nested objects are compared with their own equals, so the outcome for ctId and ctOther
     * depends on how CtId and CtOther define equality.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NatureNeedCompleteData)) return false;
        final NatureNeedCompleteData other = (NatureNeedCompleteData) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$certType = this.getCertType();
        final Object other$certType = other.getCertType();
        if (this$certType == null ? other$certType != null : !this$certType.equals(other$certType)) return false;
        final Object this$ctId = this.getCtId();
        final Object other$ctId = other.getCtId();
        if (this$ctId == null ? other$ctId != null : !this$ctId.equals(other$ctId)) return false;
        final Object this$ctOther = this.getCtOther();
        final Object other$ctOther = other.getCtOther();
        if (this$ctOther == null ? other$ctOther != null : !this$ctOther.equals(other$ctOther)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof NatureNeedCompleteData;
    }

    @Override
    public int hashCode() {

        final int PRIME = 59;
        int result = 1;
        final Object $certType = this.getCertType();
        result = result * PRIME + ($certType == null ? 43 : $certType.hashCode());
        final Object $ctId = this.getCtId();
        result = result * PRIME + ($ctId == null ? 43 : $ctId.hashCode());
        final Object $ctOther = this.getCtOther();
        result = result * PRIME + ($ctOther == null ? 43 : $ctOther.hashCode());
        return result;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setCtId(CtId ctId) {
        this.ctId = ctId;
    }

    public void setCtOther(CtOther ctOther) {
        this.ctOther = ctOther;
    }

    @Override
    public String toString() {
        return "NatureNeedCompleteData(certType=" + this.getCertType() + ", ctId=" + this.getCtId() + ", ctOther=" + this.getCtOther() + ")";
    }

    public String getCertType() {
        return this.certType;
    }

    public CtId getCtId() {
        return this.ctId;
    }

    public CtOther getCtOther() {
        return this.ctOther;
    }

    public NatureNeedCompleteData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: certType, ctId, ctOther.
     * Swapping either side breaks the round trip. Each nested value is read with its own class's
     * loader so its concrete type can be resolved.
     */
    protected NatureNeedCompleteData(Parcel in) {
        certType = in.readString();
        ctId = in.readParcelable(CtId.class.getClassLoader());
        ctOther = in.readParcelable(CtOther.class.getClassLoader());
    }

    /**
     * The Android framework looks up this static CREATOR field by name to rebuild instances, so it
     * has to stay public static final and keep that name.
     */
    public static final Creator<NatureNeedCompleteData> CREATOR = new Creator<NatureNeedCompleteData>() {
        @Override
        public NatureNeedCompleteData createFromParcel(Parcel in) {
            return new NatureNeedCompleteData(in);
        }

        @Override
        public NatureNeedCompleteData[] newArray(int size) {
            return new NatureNeedCompleteData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.certType);
        // writeParcelable records the class name ahead of the data, and a null ctId or ctOther is
        // written as a marker that reads back as null.
        dest.writeParcelable(this.ctId, flags);
        dest.writeParcelable(this.ctOther, flags);
    }
}
