// Stand-in for XCL-Charts' XEnum (only the slice label placement the app uses).
package org.xclcharts.renderer;

public class XEnum {

    /** Where a slice's label is drawn: on the ring or outside it. */
    public enum SliceLabelStyle {
        INSIDE, OUTSIDE
    }
}
