import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SmsSenderTest {
    @Test
    public void sendsOneMessageInTenSecondsToAValidNumber() {
        PrintStream out = System.out;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        System.setOut(new PrintStream(written, true));
        try {
            assertEquals(0, SmsSender.sendSms("", "no number"));
            assertEquals(1, SmsSender.sendSms("+15550100", "hello"));
            assertEquals(0, SmsSender.sendSms("+15550100", "too soon"));
        } finally {
            // The real standard output is restored even if an assertion fails.
            System.setOut(out);
        }
        // Only the one sent message was written.
        assertEquals("SMS to sms://+15550100: hello", written.toString().trim());
    }
}
