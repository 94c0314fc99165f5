import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;

/**
 * status is -1 while connecting, 0 when connected and 1 when failed; handleCommand spins until it
 * leaves -1.
 */
public final class ConnectThread extends Thread{
	private ServiceRecord record;
	public volatile ChannelThread channel;
	public ConnectionListener listener;
	public String name="client";
	public volatile int status=-1;
	public ConnectThread(ServiceRecord rec){
		record=rec;
		//Try to get device name
		try{
			// Uses the device friendly name, or "client" if it cannot be read.
			name=LocalDevice.getLocalDevice().getFriendlyName();
		}catch(BluetoothStateException be){}
	}
	public ConnectThread(ServiceRecord rec, String clientName){
		this(rec);
		name=clientName;
	}
	public final void run(){
		//Connecting to the service
		String URL = null;
		try{
			//Getting the connection url
			URL=record.getConnectionURL(ServiceRecord.AUTHENTICATE_ENCRYPT,false);
			//Opening connection
			channel=new ChannelThread(//Creating channel
			(L2CAPConnection)Connector.open(URL),
								 0);
			//Setting listener
			channel.setListener(listener);
			//Running channel
			channel.start();
			// Set only after the channel exists and is started.
			status=0;
		} catch(IOException e){
			status=1;
		} catch(SecurityException s){
			status=1;
		}
	}
	/**
	 * Closes the connection
	 */
	public final void close(){
		// A failed connection never creates a channel; otherwise this waits until run has created
		// it.
		if(status!=1){
			try{
				//Waiting for channel
				while(channel==null){}
				channel.running=false;
				channel.getConnection().close();
			}catch(IOException ioe){}
		}
	}
}
