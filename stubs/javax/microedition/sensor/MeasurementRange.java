/* Stand-in for the JSR-256 sensor API, which no registry serves: only the members the library calls. */
package javax.microedition.sensor;

public class MeasurementRange {
    private final double smallest;
    private final double largest;

    public MeasurementRange(double smallest, double largest) {
        this.smallest = smallest;
        this.largest = largest;
    }

    public double getSmallestValue() {
        return smallest;
    }

    public double getLargestValue() {
        return largest;
    }
}
