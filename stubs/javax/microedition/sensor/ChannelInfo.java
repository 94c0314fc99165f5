/* Stand-in for the JSR-256 sensor API, which no registry serves: only the members the library calls. */
package javax.microedition.sensor;

public interface ChannelInfo {
    String getName();
    /** 1 for double values, 2 for int values. */
    int getDataType();
    MeasurementRange[] getMeasurementRanges();
}
