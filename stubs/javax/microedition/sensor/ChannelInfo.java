/* Stand-in for the JSR-256 sensor API, which no registry serves: only the members the library calls. */
package javax.microedition.sensor;

public interface ChannelInfo {
    int TYPE_DOUBLE = 1;
    int TYPE_INT = 2;
    String getName();
    int getDataType();
    MeasurementRange[] getMeasurementRanges();
}
