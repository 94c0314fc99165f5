/**
 * Callbacks are invoked from the channel thread, not the caller's thread.
 */
public abstract class ConnectionListener{
	/**
	 * On data received
	 * @param data data that received
	 * @param clientID id of client
	 */
	public abstract void onReceived(String data,int clientID);
	/**
	 * On disconnect from device
	 * @param clientID id of client
	 */
	public abstract void onDisconnected(int clientID);
}
