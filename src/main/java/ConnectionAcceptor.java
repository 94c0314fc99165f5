import java.io.IOException;

import javax.bluetooth.L2CAPConnection;

/**
 * Accepts exactly one connection per run, then schedules a fresh acceptor thread for the next.
 */
final class ConnectionAcceptor implements Runnable {
    
    private BluetoothServer server;
    
    ConnectionAcceptor(BluetoothServer serv) {
        server = serv;
    }
    
    
    public final void run() {
        
        L2CAPConnection connection;
        
        // An IOException ends the chain: no further acceptor is started.
        try {
            
            // check for more allowed connections
            if (server.connectionCount < 8) {

                // wait for connection
                connection = BluetoothServer.getNotifier(server).acceptAndOpen();

                // create new channel thread
                server.connections[server.connectionCount] = new ChannelThread(connection, server.connectionCount);
                // The listener is set before start so the channel thread never runs without it.
                server.connections[server.connectionCount].setListener(BluetoothServer.getListener(server));
                // start the channel thread
                server.connections[server.connectionCount].start();

                // Incremented only after the slot is filled and started, so shutdown never sees a
                // count past a stored slot.
                server.connectionCount++;
            }

            else {
                // no free slot: accept and drop the connection
                connection = BluetoothServer.getNotifier(server).acceptAndOpen();
                // Excess clients beyond eight are accepted only to be closed immediately.
                connection.close();
            }

            BluetoothServer.continueAccepting(server);
        }
        catch (IOException err) {}
    }
    
}
