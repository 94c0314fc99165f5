/*
 * Publishes an L2CAP service and accepts up to eight connections on it. run() makes the local
 * device discoverable, opens a connection notifier and stores serviceName in its service record
 * under serviceAttrIds[0]. It then starts the first ConnectionAcceptor and sets state to 0; any
 * Bluetooth, I/O or security failure sets state to 1 instead. Each acceptor takes one connection
 * and uses the static package helpers at the end of the class to reach the notifier and listener
 * and to start the next acceptor. Call setListener before connections arrive, because each
 * ChannelThread gets whatever listener is set when it is accepted.
 */
import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DataElement;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;

public final class BluetoothServer extends Thread {
    
    private L2CAPConnectionNotifier notifier = null;
    private ConnectionListener listener;
    
    /**
     * run() stores the name under the first id, and BluetoothServiceFinder requests and reads that
     * same id from remote service records.
     */
    public static int[] serviceAttrIds = {
        0x0100,
    };
    
    /**
     * Fixed eight slots; ConnectionAcceptor fills index connectionCount and closes new connections
     * at once when every slot is used.
     */
    public ChannelThread[] connections = new ChannelThread[8];
    
    /**
     * Static, so it is shared by all server instances; run() resets it to 0 and shutdown() uses it
     * as the number of slots to close.
     */
    public static int connectionCount = 0;
    
    public String serviceName = "server";
    public volatile int state = -1; // 0 running, 1 error, -1 not running
    
    /**
     * If the local device cannot be reached, the BluetoothStateException is swallowed and the name
     * stays "server".
     */
    public BluetoothServer() {
        
        LocalDevice loc;
        
        try {
            loc = LocalDevice.getLocalDevice();
            serviceName = loc.getFriendlyName();
        }
        catch (BluetoothStateException e) {
        }
        
    }
    
    
    public BluetoothServer(String name) {
        serviceName = name;
    }
    
    
    /**
     * The record can only be fetched after the notifier is opened, and updateRecord publishes the
     * name. state becomes 0 only after the first acceptor thread has started.
     */
    public final void run() {
        
        LocalDevice      loc;
        DataElement      serviceElement;
        ServiceRecord    record;
        
        try
        {
            // Make this device discoverable
            loc = LocalDevice.getLocalDevice();
            loc.setDiscoverable(DiscoveryAgent.GIAC);
            
            // Open a server connection
            
            notifier = (L2CAPConnectionNotifier)
                Connector.open("btl2cap://localhost:1020304050d0708093a1b121d1e1f100");
            
            // Register a simple service
            record = loc.getRecord(notifier);
            serviceElement = new DataElement(DataElement.STRING, serviceName);
            record.setAttributeValue(serviceAttrIds[0], serviceElement);
            loc.updateRecord(record);
            
            // Wait for incoming connections
            connectionCount = 0;
            startAccepting();
            state = 0;

            }
        catch (BluetoothStateException e) {
            state = 1;
        }
        catch (IOException e) {
            state = 1;
        }
        catch (SecurityException e) {
            state = 1;
        }
    }
    
    private void startAccepting() {
        
        new Thread(new ConnectionAcceptor(this)).start();
        
    }
    
    
    public final void setListener(ConnectionListener listen) {
        listener = listen;
    }
    
    
    /**
     * Returns at once after a failed run(). If run() never ran, the count is 0 and notifier is
     * null, so nothing is closed. An IOException while closing one channel moves on to the next
     * slot.
     */
    public final void shutdown() {
        int i;
        
        if (state == 1) return;
        
        for (i = 0; i < connectionCount; i++) {
            
            try {
                // sync
                while (connections[i] == null) {}

                connections[i].running = false;
                connections[i].getConnection().close();
            }
            catch (IOException e) {
            }
        }
        
        // Resetting before closing the notifier means a later run() starts filling slots from
        // index 0 again.
        connectionCount = 0;
        
        try {
            if (notifier == null) return;
            
            notifier.close();
            
            }
        catch (IOException e) {
        }
    }
    
    
    /**
     * These static helpers give ConnectionAcceptor access to the private notifier and listener and
     * let it restart accepting.
     */
    static L2CAPConnectionNotifier getNotifier(BluetoothServer server) {
        return server.notifier;
    }
    
    
    static ConnectionListener getListener(BluetoothServer server) {
        return server.listener;
    }
    
    
    static void continueAccepting(BluetoothServer server) {
        server.startAccepting();
    }
    
    
}
