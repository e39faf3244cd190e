/*
 * Declares Retrofit form-encoded POST calls for natural-person real-name checks, plus one call
 * that fetches a stream number and random data. The nested Factory wraps an Api instance and maps
 * each SecMsg reply into a Msg. It copies the result's code and message and extracts either the
 * real level or the random data. The stream number passed to the picture-and-DN check is
 * documented as coming from getRandomData.
 */
package gov.valbenix.iam.tacsdk.api.realname;

import gov.valbenix.iam.tacsdk.rpc.msg.Msg;
import gov.valbenix.iam.tacsdk.rpc.msg.Realname;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {
	
	/**
	 * This overload sends only the name, the certificate number and the two validity dates.
	 */
	@FormUrlEncoded
	@POST("rest/2.0/natural/simplePattern")
	Observable<SecMsg<RealResult>> realname(@Field("user_name") String userName, 
			@Field("cert_no") String certNo,
			@Field("eff_date") String effDate,
			@Field("exp_date") String expDate
			);
	

	/**
	 * Same as the first call, but it also posts a picture and that picture's controls version.
	 */
	@FormUrlEncoded
	@POST("rest/2.0/natural/simplePatternWithPicture")
	Observable<SecMsg<RealResult>> realname(@Field("user_name") String userName, 
			@Field("cert_no") String certNo,
			@Field("eff_date") String effDate,
			@Field("exp_date") String expDate,
			@Field("picture") String picture,
			@Field("picture_controls_version") String sensitimesdkversion
			);
	
	/**
	 * 人证核查初始化（获取streamNum和randomNum）
	 */
	@FormUrlEncoded
	@POST("rest/2.0/natural/getStreamNum")
	Observable<SecMsg<RandomData>> getRandomData(
			@Field("idcard_controls_version") String idcardControlsVersion, 
			@Field("picture_controls_version") String pictureControlsVersion);
	
	/**
	 *  人证核查
	 * @param livingPicture 活体检测图片
	 * @param pco picture_controls_version senstime picture_controls_version
	 * @param memoryDn senstime detect result data
	 * @param idcv idcard_controls_version senstime idcard_controls_version
	 * @param sn stream_num senstime getRandomData
	 */
	@FormUrlEncoded
	@POST("rest/2.0/natural/simplePatternWithDN")
	Observable<SecMsg<RealResult>> realname(@Field("user_name") String userName, 
			@Field("cert_no") String certNo,
			@Field("eff_date") String effDate,
			@Field("exp_date") String expDate,
			@Field("picture") String livingPicture,
			@Field("picture_controls_version") String pco,
			@Field("dn") String memoryDn,
			@Field("idcard_controls_version") String idcv,
			@Field("stream_num") String sn
			);
	
	/**
	 * create(Retrofit) builds the proxy and create(Api) wraps it, so typical use is
	 * Factory.create(Factory.create(retrofit)). The overloads are chosen by argument type.
	 */
	static class Factory{
		
		/**
		 * Sent as idcard_controls_version by both getRandomData and the DN realname call, so
		 * callers never supply it.
		 */
		private static final String ICV = "4050";
		
		public static Api create(Retrofit retrofit) {
			return retrofit.create(Api.class);
		}
		public static Factory create(Api api) {
			return new Factory(api);
		}
		
		private Api api;
		
		public Factory(Api api) {
			this.api = api;
		}
		/**
		 * 实名认证, 自然人认证地址
		 * @return 认证结果
		 */
		public Observable<Msg<String>> realname(
				String name, 
				String idnumber,
				String from,
				String to
				) {
			// Each reply is reshaped into a Msg whose data is just the real level string.
			return api.realname(name, idnumber, from, to)
					.map(new Function<SecMsg<RealResult>, Msg<String>>() {
						@Override
						public Msg<String> apply(SecMsg<RealResult> realResultSecMsg) {
							Msg<String> msg = new Msg<String>();
							// If a SecMsg has no result, getResult() returns null. The resulting
							// NullPointerException reaches subscribers through onError, because
							// map passes exceptions on that way.
							msg.setCode(realResultSecMsg.getResult().getCode());
							msg.setMsg(realResultSecMsg.getResult().getMsg());
							RealResult rn = realResultSecMsg.getResult().getData();
							// If data is missing, the Msg keeps the code and message and its data
							// stays unset.
							if (rn != null) {
								msg.setData(rn.getRealLevel());
							}
							return msg;
						}
					});
		}
		
		/**
		 * 实名认证, 自然人认证地址
		 * @return 认证结果
		 */
		public Observable<Msg<String>> realname(
				String name, 
				String idnumber,
				String from,
				String to,
				String pic,
				String senstimeVersion
				) {
			// This mapping is the same as in the four-argument overload; only the picture and
			// version fields are added to the request.
			return api.realname(name, idnumber, from, to, pic, senstimeVersion)
					.map(new Function<SecMsg<RealResult>, Msg<String>>() {
						@Override
						public Msg<String> apply(SecMsg<RealResult> realResultSecMsg) {
							Msg<String> msg = new Msg<String>();
							msg.setCode(realResultSecMsg.getResult().getCode());
							msg.setMsg(realResultSecMsg.getResult().getMsg());
							RealResult rn = realResultSecMsg.getResult().getData();
							if (rn != null) {
								msg.setData(rn.getRealLevel());
							}
							return msg;
						}
					});
		}
		
		/**
		 * 实名认证初始化(获取randomdata和streamNumber)
		 */
		public Observable<Msg<Realname>> getRandomData(String senstimesdkverision) {
			// The caller's version goes out as picture_controls_version, next to the fixed ICV.
			return api.getRandomData(Factory.ICV, senstimesdkverision)
					.map(new Function<SecMsg<RandomData>, Msg<Realname>>() {
						@Override
						public Msg<Realname> apply(SecMsg<RandomData> randomDataSecMsg) {
							Msg<Realname> msg = new Msg<Realname>();
							msg.setCode(randomDataSecMsg.getResult().getCode());
							msg.setMsg(randomDataSecMsg.getResult().getMsg());
							RandomData randomData = randomDataSecMsg.getResult().getData();
							if (randomData != null) {
								// The server fields are repackaged into a Realname, so callers see
								// the RPC message type rather than RandomData.
								Realname rn = new Realname();
								rn.setRandomData(randomData.getRandomData());
								rn.setStreamNumber(randomData.getStreamNumber());
								msg.setData(rn);
							}
							return msg;
						}
					});
		}
		
		/**
		 * 实名认证,senstime地址
		 */
		public Observable<Msg<String>> realname(
				String name, 
				String idnumber,
				String from,
				String to,
				String pic,
				String pcv,
				String dn,
				String sn
				) {
			// All arguments are Strings, so their order must match the interface declaration
			// exactly. Swapping dn, ICV or sn would still compile but send the wrong fields.
			return api.realname(name, idnumber, from, to, pic, pcv, dn, Factory.ICV, sn)
					.map(new Function<SecMsg<RealResult>, Msg<String>>() {
						@Override
						public Msg<String> apply(SecMsg<RealResult> realResultSecMsg) {
							Msg<String> msg = new Msg<String>();
							msg.setCode(realResultSecMsg.getResult().getCode());
							msg.setMsg(realResultSecMsg.getResult().getMsg());
							RealResult rn = realResultSecMsg.getResult().getData();
							if (rn != null) {
								msg.setData(rn.getRealLevel());
							}
							return msg;
						}
					});
		}
		
	}
}
