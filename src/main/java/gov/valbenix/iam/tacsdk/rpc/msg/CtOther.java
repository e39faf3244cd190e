/*
 * Holds another kind of certificate's number and holder name as an Android Parcelable. The parcel
 * layout matches CtId field for field.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.ToString;

/**
 * 其他证件
 * ctOther:{certNo:"",name:""}
 */
@Data
@ToString
public class CtOther implements Parcelable {
	private String certNo;//	证件号码
	private String name;//持证人姓名

	/**
	 * The read order must stay certNo then name, matching writeToParcel, or the values swap.
	 */
	protected CtOther(Parcel in) {
		certNo = in.readString();
		name = in.readString();
	}

	public static final Creator<CtOther> CREATOR = new Creator<CtOther>() {
		@Override
		public CtOther createFromParcel(Parcel in) {
			return new CtOther(in);
		}

		@Override
		public CtOther[] newArray(int size) {
			return new CtOther[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(certNo);
		dest.writeString(name);
	}
}
