/*
 * Holds a QR record made of a businessType string and a qrid, and moves it between Android
 * components as a Parcelable, writing and reading both strings in that order. equals and hashCode
 * cover both fields, and getQrType turns businessType into a QrType through QrType.fromCode.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import android.os.Parcel;
import android.os.Parcelable;

import gov.valbenix.iam.tacsdk.api.QrType;

public class QrInfo implements Parcelable {

    private String businessType;
    private String qrid;

    protected boolean canEqual(Object other) {
        return (other instanceof QrInfo);
    }

    /**
     * Two QrInfo objects are equal only when both businessType and qrid match, with null matching
     * null.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof QrInfo)) return false;
        final QrInfo other = (QrInfo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$businessType = this.getBusinessType();
        final Object other$businessType = other.getBusinessType();
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType))
            return false;
        final Object this$qrid = this.getQrid();
        final Object other$qrid = other.getQrid();
        if (this$qrid == null ? other$qrid != null : !this$qrid.equals(other$qrid)) return false;
        return true;
    }

    @Override
    public int hashCode() {

        // With both fields null the hash is (1 * 59 + 43) * 59 + 43 = 6061.
        int PRIME = 59;
        int result = 1;
        final Object $businessType = this.getBusinessType();
        result = result * PRIME + ($businessType == null ? 43 : $businessType.hashCode());
        final Object $qrid = this.getQrid();
        result = result * PRIME + ($qrid == null ? 43 : $qrid.hashCode());
        return result;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setQrid(String qrid) {
        this.qrid = qrid;
    }

    @Override
    public String toString() {
        return "QrInfo(businessType=" + this.getBusinessType() + ", qrid=" + this.getQrid() + ")";
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public String getQrid() {
        return this.qrid;
    }

    public QrInfo() {
    }

    /**
     * businessType must be read before qrid, mirroring writeToParcel; a null string written there
     * reads back as null.
     */
    protected QrInfo(Parcel in) {
        businessType = in.readString();
        qrid = in.readString();
    }

    public static final Creator<QrInfo> CREATOR = new Creator<QrInfo>() {
        @Override
        public QrInfo createFromParcel(Parcel in) {
            return new QrInfo(in);
        }

        @Override
        public QrInfo[] newArray(int size) {
            return new QrInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessType);
        dest.writeString(this.qrid);
    }

    /**
     * Maps businessType to a QrType on every call with no caching, so it follows later
     * setBusinessType calls; what a null or unknown code yields is decided by QrType.fromCode.
     */
    public QrType getQrType(){

        return QrType.fromCode(businessType);
    }
}
