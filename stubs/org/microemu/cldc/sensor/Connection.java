/*
 * Stand-in for the phone's accelerometer behind MicroEmulator's Connector ("sensor:" URLs). While a
 * listener is set, a thread of its own delivers a sample every 20 ms: what the device measures, read
 * from the system property stubs.acceleration ("x,y,z" in m/s^2, 0 where unset).
 */
package org.microemu.cldc.sensor;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorManager;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, SensorConnection, Runnable {
    private volatile DataListener listener;
    private Thread sampler;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return new Connection();
    }

    /**
     * bufferSize is ignored, and each Data carries a single value; in JSR-256 it sets how many
     * values each Data holds.
     */
    public void setDataListener(DataListener dataListener, int bufferSize) {
        listener = dataListener;
        if (listener != null && (sampler == null || !sampler.isAlive())) {
            sampler = new Thread(this);
            sampler.setDaemon(true);
            sampler.start();
        }
    }

    public void close() {
        listener = null;
    }

    public void run() {
        ChannelInfo[] channels = SensorManager.findSensors(null, null)[0].getChannelInfos();
        DataListener current;
        while ((current = listener) != null) {
            String[] measured = System.getProperty("stubs.acceleration", "").split(",");
            Data[] data = new Data[channels.length];
            for (int i = 0; i < channels.length; i++) {
                double value = i < measured.length && measured[i].trim().length() > 0
                        ? Double.parseDouble(measured[i].trim()) : 0;
                data[i] = sample(channels[i], value);
            }
            current.dataReceived(this, data, false);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Data sample(final ChannelInfo channel, final double value) {
        return new Data() {
            public ChannelInfo getChannelInfo() {
                return channel;
            }

            // This returns the double truncated, where JSR-256 throws IllegalStateException for a
            // channel that is not TYPE_INT.
            public int[] getIntValues() {
                return new int[] {(int) value};
            }

            public double[] getDoubleValues() {
                return new double[] {value};
            }
        };
    }
}
