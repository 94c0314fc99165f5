/*
 * Accepts one L2CAP connection per run, blocking in acceptAndOpen on the server's notifier. If a
 * slot is free, it wraps the connection in a ChannelThread numbered by connectionCount, gives it
 * the server's listener, starts it and advances the count; if not, it closes the connection at
 * once. It then starts a new acceptor thread, so accepting goes on one thread per connection until
 * an IOException, such as one from a closed notifier, ends the chain.
 */
import java.io.IOException;

import javax.bluetooth.L2CAPConnection;

final class ConnectionAcceptor implements Runnable {
    
    private BluetoothServer server;
    
    ConnectionAcceptor(BluetoothServer serv) {
        server = serv;
    }
    
    
    public final void run() {
        
        L2CAPConnection connection;
        
        try {
            
            // check for more allowed connections
            if (BluetoothServer.connectionCount < server.connections.length) {

                // wait for connection
                connection = BluetoothServer.getNotifier(server).acceptAndOpen();

                // create new channel thread
                server.connections[BluetoothServer.connectionCount] = new ChannelThread(connection, BluetoothServer.connectionCount);
                server.connections[BluetoothServer.connectionCount].setListener(BluetoothServer.getListener(server));
                // start the channel thread
                server.connections[BluetoothServer.connectionCount].start();

                // The count rises only after the slot is filled, so every index below
                // connectionCount already holds a started thread.
                BluetoothServer.connectionCount++;
            }

            else {
                // no free slot: accept and drop the connection
                connection = BluetoothServer.getNotifier(server).acceptAndOpen();
                connection.close();
            }

            BluetoothServer.continueAccepting(server);
        }
        catch (IOException err) {}
    }
    
}
