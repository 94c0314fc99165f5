/* Stand-in for the JSR-256 sensor API, which no registry serves: only the members the library calls. */
package javax.microedition.sensor;

public interface SensorInfo {
    String getQuantity();
    String getUrl();
    ChannelInfo[] getChannelInfos();
}
