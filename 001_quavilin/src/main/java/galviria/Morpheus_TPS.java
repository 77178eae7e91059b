/*
 * Fits a thin-plate spline that maps reference landmarks onto matching target landmarks, then
 * warps any point with it. computeLInv must run first. It keeps a copy of the reference and
 * inverts the bordered kernel matrix, which depends only on the reference. computeWeights
 * multiplies that inverse by the target-minus-reference displacements to get W.
 * computeSplinedCoords combines W, the stored reference and the same radial kernel (r² log r² in
 * 2D, r in 3D) to move a point, so one inverse can serve many targets.
 */
package galviria;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;

public class Morpheus_TPS {

    /**
     * Stays null unless the last computeLInv had 2 or 3 coordinates per point; success() reports
     * exactly this.
     */
    private RealMatrix LInv = null;
    /**
     * Rows 0 to nPts-1 are per-landmark kernel weights, row nPts the translation and the last nDim
     * rows the linear part, each with nDim columns.
     */
    private double[][] W = null;
    /**
     * Filled by computeLInv with a row-by-row copy, so later edits to the caller's array do not
     * move the spline.
     */
    double[][] reference = null;
    private int nPts = 0, nDim = 0;

    public Morpheus_TPS() {

    }

    public Morpheus_TPS(double[][] r) {

        computeLInv(r);

    }

    /**
     * Copies the reference points and builds the inverse of the TPS system matrix L. The size of L
     * is (nPts + nDim + 1) square, so 10 points in 3D give a 14 x 14 matrix. LInv is only set for
     * 2 or 3 dimensions; otherwise it is null and success() reports false.
     */
    public void computeLInv(double[][] ref) {

        // Cleared first so an unsupported dimension cannot leave the inverse of an earlier
        // reference behind.
        LInv = null;
        nPts = ref.length;
        nDim = ref[0].length;
        this.reference = new double[nPts][nDim];
        for (int i = 0; i < nPts; i++) {
            System.arraycopy(ref[i], 0, reference[i], 0, nDim);
        }

        // Compute the inverse TPS matrix for 2D or 3D
        if (nDim > 1 & nDim < 4) {

            double[][] L = new double[nPts + nDim + 1][nPts + nDim + 1];
            for (int i = 0; i < nPts; i++) {
                // Only the upper triangle is computed and then mirrored, since the kernel depends
                // only on distance; the diagonal is zero because the kernel vanishes at r = 0.
                for (int j = i; j < nPts; j++) {
                    double U;
                    if (i == j) {
                        L[i][j] = 0;
                    } else {
                        double r2 = 0;
                        for (int k = 0; k < nDim; k++) {
                            double diff = this.reference[i][k] - this.reference[j][k];
                            r2 += (diff * diff);
                        }
                        // For r² = 4, 2D gives 4 · ln 4 ≈ 5.545 and 3D gives 2. Coincident
                        // reference points make two rows of L equal, so L has no inverse.
                        if (nDim == 2) {
                            U = r2 * Math.log(r2);
                        } else {
                            U = Math.sqrt(r2);
                        }
                        L[i][j] = U;
                        L[j][i] = L[i][j];
                    }
                }
            }

            // Border: a row and column of ones at index nPts, then the coordinates in the next
            // nDim rows and columns, mirrored.
            for (int i = 0; i < nPts; i++) {
                L[i][nPts] = 1;
                L[nPts][i] = 1;
                for (int k = 0; k < nDim; k++) {
                    L[nPts + 1 + k][i] = this.reference[i][k];
                    L[i][nPts + 1 + k] = this.reference[i][k];
                }
            }
            for (int i = 0; i < nDim + 1; i++) {
                for (int j = 0; j < nDim + 1; j++) {
                    L[nPts + i][nPts + j] = 0;
                    L[nPts + j][nPts + i] = 0;
                }
            }

            LInv = new LUDecomposition(new Array2DRowRealMatrix(L)).getSolver().getInverse();

        } // only for 2 or 3 dimensions

    }

    /**
     * Needs a prior computeLInv that set LInv. Returns false without touching W when the point
     * count or dimension differs from the reference; otherwise solves for W and returns true.
     */
    public boolean computeWeights(double[][] target) {

        // Check to see if matrix dimensions match
        if ((target.length != nPts) | (target[0].length != nDim)) {
            return false;
        } else { //compute TPS weights for specimen (or data set)  

            // Holds displacements rather than positions, so computeSplinedCoords adds the fitted
            // offset to the input point; with 10 points in 3D, X is 14 x 3 and rows 10 to 13 stay
            // zero.
            double[][] X = new double[(nPts + nDim + 1)][nDim];
            for (int i = 0; i < nPts; i++) {
                for (int j = 0; j < nDim; j++) {
                    X[i][j] = target[i][j] - this.reference[i][j];
                }
            }

            double[] zeros = new double[nDim];
            for (int i = 0; i < nDim; i++) {
                zeros[i] = 0;
            }
            // The zero rows make the kernel weights sum to zero and have no linear moment, which
            // keeps the system well posed.
            for (int i = 0; i < (nDim + 1); i++) {
                System.arraycopy(zeros, 0, X[nPts + i], 0, nDim);
            }

            W = LInv.multiply(new Array2DRowRealMatrix(X)).getData();
            return true;
        }

    }

    /**
     * Needs computeWeights first and p with at least nDim values; result is p plus translation,
     * plus the linear part, plus each kernel weight times the kernel of the distance to its
     * landmark.
     */
    public double[] computeSplinedCoords(double[] p) {

        double[] s = new double[nDim];
        System.arraycopy(p, 0, s, 0, nDim);
        for (int i = 0; i < nDim; i++) {
            s[i] += W[nPts][i];
            for (int j = 0; j < nDim; j++) {
                s[i] += W[nPts + 1 + j][i] * p[j];
            }
            for (int j = 0; j < nPts; j++) {
                double r2 = 0;
                for (int k = 0; k < nDim; k++) {
                    double diff = p[k] - this.reference[j][k];
                    r2 += (diff * diff);
                }
                if (nDim == 2) {
                    // At a landmark r² is 0 and log(0) is negative infinity, so the term is
                    // skipped; its limit is zero.
                    if (r2 > 0) {
                        s[i] += W[j][i] * r2 * Math.log(r2);
                    }
                } else {
                    s[i] += W[j][i] * Math.sqrt(r2);
                }
            }
        }
        return s;

    }

    /**
     * Runs the full sequence on ten 3D landmarks, replacing any reference held; since the spline
     * interpolates its landmarks, the Spline rows should equal Target up to rounding.
     */
    public void test() {

        double[][] ref = {{1.804059355, -1.05151271, 0.71988196},
            {0.509314419, -1.81839714, -1.70811547},
            {0.606313979, -1.33707034, 0.23442363},
            {0.232349515, -1.40670953, -0.01293434},
            {0.194842503, 0.99425386, -1.667523},
            {-0.343413421, 0.49309068, 0.02105433},
            {-0.004598547, 0.02991264, -0.33290839},
            {-1.135254494, -0.76693022, 0.1577523},
            {0.391163487, -1.05151271, 0.5675829},
            {0.558782482, -1.81839714, 0.45954899}};

        double[][] target = {{-0.90281422, 1.70998689, 0.65845275},
            {-0.41642906, -0.67698952, -0.25735939},
            {0.79620661, -0.08178085, -0.66630594},
            {-1.17026838, -0.40238734, -0.11940492},
            {0.31018083, -0.78611951, -0.46916835},
            {-0.6679991, 0.50090518, 0.99197836},
            {1.85616765, 0.01661225, -0.01943002},
            {1.39626675, -1.1448518, 1.32993579},
            {-0.01771112, -2.07728568, -0.64455537},
            {1.50283489, 3.53050164, 1.67241855}};
        double[][] spline = new double[ref.length][ref[0].length];

        computeLInv(ref);
        computeWeights(target);
        for (int i = 0; i < nPts; i++) {
            System.arraycopy(computeSplinedCoords(ref[i]), 0, spline[i], 0, nDim);
        }
        printMx("Ref...", ref);
        printMx("Target...", target);
        printMx("Spline...", spline);

    }

    /**
     * Column count comes from the first row.
     */
    private void printMx(String s, double[][] x) {

        System.out.println(s);
        int nP = x.length;
        int nD = x[0].length;
        for (int i = 0; i < nP; i++) {
            for (int j = 0; j < nD; j++) {
                System.out.print(x[i][j] + " ");
            }
            System.out.println();
        }
        System.out.println();

    }

    /**
     * Prints each value on its own line.
     */
    private void printVec(String s, double[] x) {

        System.out.println(s);
        int nD = x.length;
        for (int i = 0; i < nD; i++) {
            System.out.print(x[i] + " ");
            System.out.println();
        }
        System.out.println();

    }

    public boolean success() {
        return LInv == null ? false : true;
    }

}
