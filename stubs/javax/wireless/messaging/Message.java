/* Stand-in for the JSR-120 messaging API, which no registry serves: only the members the library calls. */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
