import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * One Bluetooth device (one JVM) for BluetoothCommTest: each line of standard input, "command value",
 * goes to this device's BluetoothComm, and each result is printed as "= result" with its line breaks
 * written as "\n", or as "= BluetoothException code".
 */
public class CommDevice {
    public static void main(String[] args) throws Exception {
        BluetoothComm comm = new BluetoothComm();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            // Only the first space separates command from value. A line with no space gives an
            // empty value.
            int space = line.indexOf(' ');
            try {
                String result = space < 0 ? comm.handleCommand(line, "")
                        : comm.handleCommand(line.substring(0, space), line.substring(space + 1));
                // String.valueOf prints a null result as "null". Escaping the line breaks keeps
                // each answer on one line for Device.ask.
                System.out.println("= " + String.valueOf(result).replace("\n", "\\n"));
            } catch (BluetoothException e) {
                System.out.println("= BluetoothException " + e.getCode());
            }
        }
        // Ends the JVM when input closes, even while other threads still run.
        System.exit(0);
    }
}
