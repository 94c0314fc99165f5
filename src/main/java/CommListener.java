/**
 * Appends what a Bluetooth channel delivers to the received buffer of a BluetoothComm, chosen by
 * its mode: client data is added as is, server data gets the client id and a semicolon (id 2, "x"
 * gives "2;x"), and disconnects add a notice line.
 */
final class CommListener extends ConnectionListener {
	private BluetoothComm comm;
	CommListener(BluetoothComm obj){
		comm=obj;
	}
	public final void onReceived(String data,int clientID){
		//If client receiver
		if(BluetoothComm.getMode(comm)==2){
			// Appended rather than replaced, so text builds up until a receive or disconnect
			// command reads and clears the buffer.
			BluetoothComm.setReceived(comm,BluetoothComm.getReceived(comm)+data);
		//If server receiver
		} else if(BluetoothComm.getMode(comm)==1)
			BluetoothComm.setReceived(comm,BluetoothComm.getReceived(comm)+clientID+";"+data);
	}
	public final void onDisconnected(int clientID){
		//If client mode
		if(BluetoothComm.getMode(comm)==2){
			BluetoothComm.setReceived(comm,BluetoothComm.getReceived(comm)+"server is disconnected\n");
		//If server mode
		} else if(BluetoothComm.getMode(comm)==1)
			BluetoothComm.setReceived(comm,BluetoothComm.getReceived(comm)+"client "+clientID+" is disconnected\n");
	}
}
