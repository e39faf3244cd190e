/*
 * Converts each response body into a Form504_505_506 with Gson, so subclasses only implement
 * onResponse and onError.
 */
package com.lorravan.proxy.activity;

import com.google.gson.Gson;
import com.lorravan.proxy.doman.Form504_505_506;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Description: <搜索表单返回回调><br>
 */

public  abstract class Form_504_505_506Callback extends Callback< Form504_505_506> {
	
	@Override
	public  Form504_505_506 parseNetworkResponse(Response response, int id) throws
			IOException {
		// An OkHttp body can be read only once, so it is taken here as a single string.
		final String string = response.body().string();
		return  new Gson().fromJson(string,  Form504_505_506.class);
	}

	
	
}
