/*
 * Wraps the native library ToUProxy behind one native session handle. init or initWithName must
 * succeed first because they store the handle. Every other method checks it and, while it is 0 or
 * -1, returns -1 without calling native code; getDeviceInfo returns "failed" instead. Otherwise
 * each method logs the handle and passes its arguments plus the handle to the matching native
 * method, returning that result unchanged. exit ends the session and resets the handle to -1, so
 * later calls fail until init runs again.
 */
package com.mm.android.dhproxy.client;

import android.util.Log;

public class DHProxyClient {
	static {
		// Runs once when the class is initialised; if the library cannot be loaded, class
		// initialisation fails before any instance exists.
		System.loadLibrary("ToUProxy");
	}

	/**
	 * Both 0 and -1 mean no session. It starts at -1, so any call made before init returns -1.
	 */
	private long handle = -1;

	public boolean init(String serverIP, int port, String uuid) {
		// Replaces any earlier handle; exit only ever acts on the current one.
		handle = Init(serverIP, port, uuid);
		// On failure the 0 or -1 is still stored, so later calls see no session.
		if (handle == 0 || handle == -1) {
			return false;
		} else {
			Log.d("proxy_log", "init:" + handle);
			return true;
		}
	}

	/**
	 * Same as init but also passes name to the native side; the same handle check decides the
	 * result.
	 */
	public boolean initWithName(String serverIP, int port, String uuid,
			String name) {
		handle = InitWithName(serverIP, port, uuid, name);
		if (handle == 0 || handle == -1) {
			return false;
		} else {
			Log.d("proxy_log", "initWithName:" + handle);
			return true;
		}
	}

	/**
	 * Returns the native result, or -1 when there is no session, so a return of -1 alone does not
	 * tell the two cases apart.
	 */
	public int addPort(String deviceID, int remotePort, int localPort) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "addPort:" + handle);
			return AddPort(deviceID, handle, remotePort, localPort);
		}
	}

	/**
	 * Like addPort but also forwards timeout to the native call.
	 */
	public int addPortSync(String deviceID, int remotePort, int localPort,
			int timeout) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "addPortSync:" + handle);
			return AddPortSync(deviceID, handle, remotePort, localPort, timeout);
		}
	}

	/**
	 * TCP relay variant with the same guard and arguments as addPort.
	 */
	public int addTcpRelayPort(String deviceID, int remotePort, int localPort) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "addTcpRelayPort:" + handle);
			return AddTcpRelayPort(deviceID, handle, remotePort, localPort);
		}
	}

	public int addTcpRelayPortSync(String deviceID, int remotePort,
			int localPort, int timeout) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "addTcpRelayPortSync:" + handle);
			return AddTcpRelayPortSync(deviceID, handle, remotePort, localPort,
					timeout);
		}
	}

	/**
	 * id comes first and the handle second, matching the native signature order.
	 */
	public int delPort(int id) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "delPort:" + handle);
			return DelPort(id, handle);
		}
	}

	public int portStatus(int id) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "portStatus:" + handle);
			return PortStatus(id, handle);
		}
	}

	public int status() {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "status:" + handle);
			return Status(handle);
		}
	}

	public int query(String deviceID) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "query:" + handle);
			return Query(deviceID, handle);
		}
	}

	/**
	 * param is passed to native code with no null check here, and the int result is returned as
	 * is.
	 */
	public int queryRate(int id, DHProxyRateParam param) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "queryRate:" + handle);
			return QueryRate(id, param, handle);
		}
	}

	public int queryRemoteInfo(int id, DHProxyRemotePortInfo portInfo) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "queryRemoteInfo:" + handle);
			return QueryRemoteInfo(id, portInfo, handle);
		}
	}

	public int p2pSetOption(int id, int value) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "p2pSetOption:" + handle);
			return P2PSetOption(id, value, handle);
		}
	}

	public int p2pGetOption(int id) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "p2pGetOption:" + handle);
			return P2PGetOption(id, handle);
		}
	}

	public int setLogLevel(int logLevel) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "setLogLevel:" + handle);
			return SetLogLevel(logLevel, handle);
		}
	}

	/**
	 * Unlike the int methods, the no-session result is the string "failed", so callers must
	 * compare against that rather than -1.
	 */
	public String getDeviceInfo(String devID) {
		if (handle == 0 || handle == -1) {
			return "failed";
		} else {
			Log.d("proxy_log", "getDeviceInfo:" + handle);
			return GetDeviceInfo(devID, handle);
		}
	}

	/**
	 * fun is passed along with the handle; this class keeps no reference to it.
	 */
	public int regP2PTraversalInfoHandler(DHProxyEventNotifier fun) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "regP2PTraversalInfoHandler:" + handle);
			return RegP2PTraversalInfoHandler(fun, handle);
		}
	}

	public int getSockFamily(int sock) {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "getSockFamily:" + handle);
			return GetSockFamily(sock, handle);
		}
	}

	/**
	 * Only calls Exit when the handle is valid; the handle is then invalid, so it is not used or
	 * released again.
	 */
	public int exit() {
		if (handle == 0 || handle == -1) {
			return -1;
		} else {
			Log.d("proxy_log", "exit:" + handle);
			int ret = Exit(handle);
			// Reset whatever Exit returned, since ret is not checked before the handle is cleared.
			handle = -1;
			return ret;
		}
	}

	// native
	private native long Init(String serverIP, int port, String uuid);

	/**
	 * The native methods are private and take the handle explicitly, so only the guarded wrappers
	 * above can reach them.
	 */
	private native long InitWithName(String serverIP, int port, String uuid,
			String name);

	private native int AddPort(String deviceID, long handle, int remotePort,
			int localPort);

	private native int AddPortSync(String deviceID, long handle,
			int remotePort, int localPort, int timeout);

	private native int AddTcpRelayPort(String deviceID, long handle,
			int remotePort, int localPort);

	private native int AddTcpRelayPortSync(String deviceID, long handle,
			int remotePort, int localPort, int timeout);

	private native int DelPort(int id, long handle);

	private native int PortStatus(int id, long handle);

	private native int QueryRate(int id, DHProxyRateParam param, long handle);

	private native int Status(long handle);

	private native int Query(String deviceID, long handle);

	private native int SetLogLevel(int logLevel, long handle);

	private native String GetDeviceInfo(String devID, long handle);

	private native int QueryRemoteInfo(int id, DHProxyRemotePortInfo portInfo,
			long handle);

	private native int P2PSetOption(int id, int value, long handle);

	private native int P2PGetOption(int id, long handle);

	private native int RegP2PTraversalInfoHandler(DHProxyEventNotifier fun,
			long handle);

	private native int GetSockFamily(int sock, long handle);

	private native int Exit(long handle);

}
