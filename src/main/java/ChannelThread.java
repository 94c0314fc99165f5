import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.L2CAPConnection;

/**
 * Polls the L2CAP connection every 100 ms; each packet carries one string written with writeUTF.
 */
public final class ChannelThread extends Thread{
	private L2CAPConnection connection;
	private ConnectionListener listener;
	public volatile boolean running=true;
	private int clientId;
	public ChannelThread(L2CAPConnection conn, int clientID){
		connection=conn;
		clientId=clientID;
	} 
	/**
	 * Sending data
	 * @param str data for sending
	 */
	public final void send(String str){
		ByteArrayOutputStream outputStream;
		DataOutputStream dataStream;
		try{
			outputStream=new ByteArrayOutputStream();
			dataStream=new DataOutputStream(outputStream);
			// writeUTF adds a 2-byte length prefix, so the encoded string is limited to 65535
			// bytes and the packet must fit the peer's MTU.
			dataStream.writeUTF(str);
			byte[] byteArray=outputStream.toByteArray();
			//Send bytes to connection
			connection.send(byteArray);
			dataStream.close();
			outputStream.close();
		} catch(IOException e){}
	}
	/**
	 * Main method of thread
	 */
	public final void run(){
		running=true;
		//While thread is not stopped
		while(running){
			try{
				sleep(100);
			}catch(InterruptedException ie){}
			try{
				//If connection is ready
				if(connection.ready()){
					//Getting mtu receive of connection
					int receiveMTU=connection.getReceiveMTU();
					// A buffer of the receive MTU holds one whole packet; readUTF reads by its
					// length prefix and ignores the trailing bytes.
					byte[]byteArray=new byte[receiveMTU];
					//if received some data
					if(connection.receive(byteArray)!=0){
						ByteArrayInputStream inputStream=new ByteArrayInputStream(byteArray);
						DataInputStream dataStream=new DataInputStream(inputStream);
						String data=dataStream.readUTF();
						listener.onReceived(data,clientId);
						dataStream.close();
						inputStream.close();
					}
				}
			}catch(IOException ex){
				// Any I/O error ends the loop, closes the connection and reports the disconnect
				// once.
				running=false;
				try{
					connection.close();
				}catch(IOException ioe){}
				listener.onDisconnected(clientId);
			}
		}
	}
	/**
	 * Setting listener
	 * @param list listener that extends ConnectionListener class
	 */
	public final void setListener(ConnectionListener list){
		listener=list;
	}
	/**
	 * Returns the connection of this channel
	 * @return connection
	 */
	public final L2CAPConnection getConnection(){
		return connection;
	}
}
