/*
 * Holds a certificate number and holder name as an Android Parcelable, so it can be passed between
 * components. Reading and writing use the same field order.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.ToString;

/**
 * 统一可信身份
 * ctId:{certNo:"",name:""}
 */
@Data
@ToString
public class CtId implements Parcelable {

	private String certNo;//证件号码
	private String name;//持证人名字

	/**
	 * Fields are read back in the order writeToParcel writes them: certNo, then name.
	 */
	protected CtId(Parcel in) {
		certNo = in.readString();
		name = in.readString();
	}

	public static final Creator<CtId> CREATOR = new Creator<CtId>() {
		@Override
		public CtId createFromParcel(Parcel in) {
			return new CtId(in);
		}

		@Override
		public CtId[] newArray(int size) {
			return new CtId[size];
		}
	};

	@Override
	public int describeContents() {
		// Returning 0 declares that no file descriptors are in the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(certNo);
		dest.writeString(name);
	}
}
