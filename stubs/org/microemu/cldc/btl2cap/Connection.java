/*
 * Hands MicroEmulator's Connector "btl2cap:" URLs on to BlueCove (javax.bluetooth on Java SE). A
 * server URL without a TransmitMTU gets ";TransmitMTU=672": BlueCove's emulated radio otherwise gives
 * the server a transmit MTU of -1 and every send of the server fails.
 */
package org.microemu.cldc.btl2cap;

import java.io.IOException;

import org.microemu.microedition.io.ConnectionImplementation;

import com.intel.bluetooth.MicroeditionConnector;

public class Connection implements ConnectionImplementation {

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        if (name.startsWith("btl2cap://localhost:") && name.indexOf(";TransmitMTU=") < 0) {
            name += ";TransmitMTU=672";
        }
        return MicroeditionConnector.open(name, mode, timeouts);
    }
}
