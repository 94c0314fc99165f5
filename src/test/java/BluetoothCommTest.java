/*
 * Runs BlueCove's emulated radio in a daemon thread and points this JVM at it through system
 * properties. The end-to-end test then drives one BluetoothComm here and a CommDevice child JVM as
 * server and client through handleCommand, polling until each message arrives. reportLostLink
 * feeds a failing L2CAP connection through ChannelThread to check the disconnect reports. Other
 * tests cover commands before any search, two overlapping searches, and a device started without
 * the radio properties.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.bluetooth.L2CAPConnection;

import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.emu.EmuServer;

/**
 * Runs BlueCove's emulated radio in this JVM; this JVM is one device, CommDevice in a second JVM the
 * other.
 */
public class BluetoothCommTest {
    private static final String[] RADIO = {
        "bluecove.stack", "bluecove.emu.rmiRegistryHost", "bluecove.emu.rmiRegistryPort"};

    @BeforeClass
    public static void startRadio() throws Exception {
        // Binding port 0 lets the system pick a free port; it is closed at once so the emulator
        // can bind it.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final String port = String.valueOf(free.getLocalPort());
        free.close();
        // RMI stubs then carry the localhost name, which both this JVM and the child JVMs can
        // reach.
        System.setProperty("java.rmi.server.hostname", "localhost");
        Thread emulator = new Thread(() -> {
            try {
                EmuServer.main(new String[] {"--port", port});
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // As a daemon, the emulator thread does not keep the JVM alive after the tests.
        emulator.setDaemon(true);
        emulator.start();
        // Waits for the emulator's RMI service, at most 51 lookups 100 ms apart (about 5 s), and
        // rethrows the last failure.
        for (int tries = 0;; tries++) {
            try {
                LocateRegistry.getRegistry("localhost", Integer.parseInt(port)).lookup("BlueCoveRMIService");
                break;
            } catch (Exception e) {
                if (tries == 50) throw e;
                Thread.sleep(100);
            }
        }
        // The radio properties are set only once the emulator answers; Device copies them to its
        // child JVM.
        System.setProperty(RADIO[0], "emulator");
        System.setProperty(RADIO[1], "localhost");
        System.setProperty(RADIO[2], port);
    }

    @Test(timeout = 120000)
    public void serverAndClientTalkThroughTheCommands() throws Exception {
        Device server = new Device(true);
        try {
            // Starting a server returns the name given to it.
            assertEquals("srv", server.ask("server srv"));
            BluetoothComm comm = new BluetoothComm();
            // The search returns the names of the servers found, here only the child's.
            assertEquals("srv", comm.handleCommand("servers", "search"));
            // "" means no further server follows the first.
            assertEquals("", comm.handleCommand("ss", "next"));
            comm.handleCommand("cn", "cli");
            // Connecting to server number 0 of the last search returns the client's own name, set
            // just before.
            assertEquals("cli", comm.handleCommand("client", "0"));
            // The reply is the sent text prefixed with the sender's name and ended by a line
            // break.
            assertEquals("cli:hello\n", comm.handleCommand("send", "hello"));
            // the server has a client to send to once it has heard from it
            String received;
            while ((received = server.ask("rec")).equals("")) Thread.sleep(100);
            // The server's receive puts the client number before ";"; "\\n" is CommDevice's
            // escaped line break.
            assertEquals("0;cli:hello\\n", received);
            assertEquals("srv:hi\\n", server.ask("send hi"));
            while ((received = comm.handleCommand("receive", "")).equals("")) Thread.sleep(100);
            assertEquals("srv:hi\n", received);
            // On the client side, a lost link with number 0 is reported as the server being lost.
            assertEquals("server is disconnected\n", reportLostLink(comm, 0));
            assertEquals("", comm.handleCommand("disconnect", ""));
            assertEquals("", server.ask("d"));
            try {
                // The last search found one server, so only number 0 exists, and 1 gives code 6.
                comm.handleCommand("c", "1");
                fail("one server was found");
            } catch (BluetoothException e) {
                assertEquals(6, e.getCode());
            }
        } finally {
            server.process.destroy();
        }
    }

    @Test(timeout = 60000)
    public void serverStartsAfterARefusedClientAndReportsALostClient() {
        BluetoothComm comm = new BluetoothComm();
        try {
            // With no search made there is no server number 0, and the result is code 6.
            comm.handleCommand("client", "0");
            fail("no server was searched for");
        } catch (BluetoothException e) {
            assertEquals(6, e.getCode());
        }
        assertEquals("own", comm.handleCommand("s", "own"));
        // On the server side, the lost link is reported with its client number.
        assertEquals("client 3 is disconnected\n", reportLostLink(comm, 3));
        comm.handleCommand("disconnect", "");
    }

    @Test(timeout = 60000)
    public void searchEndsWhenTheRadioIsBusyWithAnotherInquiry() throws Exception {
        // The second search starts 200 ms into the first, so their inquiries overlap on the one
        // radio; the test passes if both return before the timeout.
        Thread other = new Thread(() -> new BluetoothServiceFinder().discoverServiceNames());
        other.start();
        Thread.sleep(200);
        new BluetoothServiceFinder().discoverServiceNames();
        other.join();
    }

    @Test(timeout = 60000)
    public void deviceWithoutRadioRefusesCommands() throws Exception {
        Device device = new Device(false);
        try {
            // Without the radio properties the child has no Bluetooth, and every command fails
            // with code 4101.
            assertEquals("BluetoothException 4101", device.ask("receive"));
        } finally {
            device.process.destroy();
        }
    }

    /** Runs a channel whose connection fails on ready() and returns what comm received of it. */
    private static String reportLostLink(BluetoothComm comm, int clientId) {
        // The proxy throws on ready() and returns null from every other method.
        L2CAPConnection lost = (L2CAPConnection) Proxy.newProxyInstance(
            L2CAPConnection.class.getClassLoader(), new Class[] {L2CAPConnection.class},
            (proxy, method, args) -> {
                if (method.getName().equals("ready")) throw new IOException("link lost");
                return null;
            });
        ChannelThread channel = new ChannelThread(lost, clientId);
        channel.setListener(new CommListener(comm));
        // run() is called on this thread, so the report reaches comm before receive reads it.
        channel.run();
        return comm.handleCommand("receive", "");
    }

    /** CommDevice in a JVM of its own, with this JVM's emulated radio or with none. */
    private static final class Device {
        final Process process;
        private final BufferedReader out;
        private final PrintWriter in;

        Device(boolean radio) throws IOException {
            List<String> command = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
            // The radio properties are passed only when radio is true; otherwise the child starts
            // without them.
            for (int i = 0; radio && i < RADIO.length; i++) {
                command.add("-D" + RADIO[i] + "=" + System.getProperty(RADIO[i]));
            }
            command.add("CommDevice");
            // Merging standard error into standard output lets ask skip log lines with the rest,
            // and keeps the child from blocking on a full error pipe.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            in = new PrintWriter(process.getOutputStream(), true);
        }

        /**
         * Sends one command line (the writer flushes on println) and skips output until a line
         * starting with "= ", returning the text after it. It throws EOFException if the child
         * exits first.
         */
        String ask(String line) throws IOException {
            in.println(line);
            for (String got; (got = out.readLine()) != null;) {
                if (got.startsWith("= ")) return got.substring(2);
            }
            throw new EOFException("device ended");
        }
    }
}
