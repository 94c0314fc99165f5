/*
 * Finds nearby devices that offer the service and returns the names they advertise.
 * discoverServiceNames() starts a general inquiry with this object as the listener and blocks
 * until inquiryCompleted. It then runs one service search per found device and blocks until
 * serviceSearchCompleted each time. The callbacks append devices and records to the two vectors
 * and set completed while holding the static lock. Finally each collected record's attribute
 * serviceAttrIds[0] is read as a String. All of this runs on the caller's thread; run() does
 * nothing.
 */
import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

public final class BluetoothServiceFinder extends Thread implements DiscoveryListener {
    
    private DiscoveryAgent agent;
    
    private Vector services             = new Vector();
    private Vector devices              = new Vector();
    
    /**
     * Static, so every finder synchronizes, waits and notifies on this one object.
     */
    private static String lock            = "X";
    private static long shortUuid         = 0x100;
        
    /**
     * This is the same UUID string that BluetoothServer uses to open its notifier.
     */
    private static String serviceUuid     = "1020304050d0708093a1b121d1e1f100";
    
    /**
     * Set by the completion callbacks, so a completion that comes before the wait is not lost.
     */
    private boolean completed;
    
    /**
     * searchServices only reports records that contain every UUID in this array.
     */
    private UUID[] uuids = {   
        new UUID(BluetoothServiceFinder.shortUuid),
        new UUID(BluetoothServiceFinder.serviceUuid, false)
    };
    
    
    // DiscoveryListener callbacks
    public final void deviceDiscovered(RemoteDevice btDevice, 
    DeviceClass cod) {
        // Devices are searched later in the order the stack reports them here.
        this.devices.addElement(btDevice);
    }
    
    public final void servicesDiscovered(int transID, 
    ServiceRecord[] servRecord) {
        // One call may deliver several records, and all are kept, so an index into services
        // matches the same index in the returned name array.
        for(int i = 0; i < servRecord.length; i++) {
            this.services.addElement(servRecord[i]);
        }
    }
    
    /**
     * Uses the same index as the array from discoverServiceNames; an out-of-range index throws
     * ArrayIndexOutOfBoundsException from Vector.elementAt.
     */
    public final ServiceRecord getService(int index) {
        
        return (ServiceRecord)services.elementAt(index);
    }
    
    public final String[] discoverServiceNames() {
        int              i;
        
        // Stays null when the inquiry cannot start or when no service is found.
        String[]         str = null;
        
        try {
            // Get a DiscoveryAgent object from the local device
            agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
            // Start a device inquiry on the DiscoveryAgent object
            agent.startInquiry(DiscoveryAgent.GIAC, this);
        } catch(BluetoothStateException e) {return str;}
        
        // Wait for inquiry to finish
        try {
            // The loop covers spurious wakeups and notifications meant for other finders, which
            // share the lock.
            synchronized (lock) {
                while (!completed) lock.wait();
            }
        } catch (InterruptedException e) {
            // After an interrupt, the search goes on with whatever devices were collected so far.
            e.printStackTrace();
        }
        
        for(i = 0; i < devices.size(); i++) {
            try {
                // Search for the service on this device
                completed = false;
                // If the search cannot start (IOException or NullPointerException), the device is
                // skipped without waiting.
                this.agent.searchServices(
                    BluetoothServer.serviceAttrIds, 
                    uuids, 
                    (RemoteDevice)devices.elementAt(i), 
                    this);

                // Wait for service search to finish
                synchronized (lock) {
                    while (!completed) lock.wait();
                }
            } catch (IOException e) {
            } catch (NullPointerException e) {
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (this.services.size() != 0) {
            str = new String[this.services.size()];
            for(i = 0; i < this.services.size(); i++) {
                // BluetoothServer stores the name as a DataElement.STRING, so getValue returns a
                // String; a record holding another type would throw ClassCastException here.
                str[i] = (String)((ServiceRecord)services.elementAt(i))
                .getAttributeValue(BluetoothServer.serviceAttrIds[0]).getValue();
            }
        }

        return str;
    }
    
    /**
     * respCode is ignored, so a search that ends in error, finds no records or is cancelled
     * releases the wait the same way as a successful one.
     */
    public final void serviceSearchCompleted(int transID, 
    int respCode) {
        // Every finder waits on the shared lock, so all are woken and each checks its own flag.
        synchronized (lock) {
            completed = true;
            lock.notifyAll();
        }
    }
    
    /**
     * discType is ignored, so an inquiry that completes, fails or is cancelled always ends the
     * wait.
     */
    public final void inquiryCompleted(int discType) {
        synchronized (lock) {
            completed = true;
            lock.notifyAll();
        }
    }
    
    public final void run() {
    }
    
    
}
