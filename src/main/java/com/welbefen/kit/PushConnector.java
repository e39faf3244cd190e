/*
 * Process-wide holder of a connection to the push service, used to send request strings over the
 * socket interface. bind starts an auto-creating binding; the inner connection stores the
 * interface and sets bound once connected, and sendMessage drops messages until both hold. unbind
 * releases the binding only while bound.
 */
package com.welbefen.kit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class PushConnector {
	private static PushConnector instance;
	private MXSocketInterface pushService = null;
	private boolean bound = false;
	private PushServiceConnection connection = new PushServiceConnection();

	private PushConnector() {

	}

	public static PushConnector getInstance() {
		if (instance == null)
			instance = new PushConnector();
		return instance;
	}

	public void bind(final Context mContext,Intent intent) {
		// Binding on the application context keeps it independent of the caller's own lifetime.
		mContext.getApplicationContext().bindService(intent, connection , Context.BIND_AUTO_CREATE);
	}

	public void unbind(final Context mContext) {
	    if(this.bound){
		    try{
			    mContext.getApplicationContext().unbindService(connection);
			    // An IllegalArgumentException from unbindService is swallowed and leaves bound
			    // set.
			    this.bound = false;
		    }catch(IllegalArgumentException e){

		    }
	    }
	}

	/**
	 * 发送指令
	 * @param params
	 */
	public void sendMessage(String params){
	    if(bound && pushService != null)
		    try {
			    pushService.send(params);
		    } catch (RemoteException e) {
			    e.printStackTrace();
		    }
	}

	class PushServiceConnection implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			pushService = MXSocketInterface.Stub.asInterface(service);
			bound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		    // bound stays true after a disconnect; the null check on pushService is what stops
		    // later sends.
		    pushService = null;
		}

	}
}
