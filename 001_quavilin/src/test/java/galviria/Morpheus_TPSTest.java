/*
 * Checks that a thin-plate spline built on five 2D reference landmarks carries each one onto its
 * target.
 */
package galviria;

import static org.junit.Assert.*;

import org.junit.Test;

public class Morpheus_TPSTest {

    @Test
    public void splineCarriesEachReferenceLandmarkOntoItsTarget() {
        double[][] ref = {{0, 0}, {1, 0}, {1, 1}, {0, 1}, {0.5, 0.4}};
        double[][] target = {{0.1, 0}, {1.2, 0.1}, {0.9, 1.1}, {0, 0.8}, {0.6, 0.5}};
        Morpheus_TPS tps = new Morpheus_TPS(ref);
        assertTrue(tps.computeWeights(target));
        assertTrue(tps.success());
        for (int i = 0; i < ref.length; i++) {
            // A spline interpolates its landmarks, so each mapped reference point must equal its
            // target to within 1e-9.
            assertArrayEquals(target[i], tps.computeSplinedCoords(ref[i]), 1e-9);
        }
    }
}
