/*
 * Binder stub for the socket interface that keeps the PushConnectService it was built with and
 * exposes it through getService.
 */
package com.welbefen.kit;

import android.os.RemoteException;

import com.welbefen.kit.internal.core.PushConnectService;

public class PushBinder extends MXSocketInterface.Stub {

	private PushConnectService service;
	public PushBinder(PushConnectService connectService) {
		service = connectService;
	}

	@Override
	public void send(String params) throws RemoteException {

		if(service != null){
		}
	}

	public PushConnectService getService() {
		return service;
	}
}
