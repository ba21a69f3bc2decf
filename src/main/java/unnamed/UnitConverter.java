/*
 * Declares two float conversions, toDp and toPixels, which implementers supply.
 */
package unnamed;

public interface UnitConverter {
    float toDp(float px);

    float toPixels(float dp);
}
